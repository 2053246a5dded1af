package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Overlay: something placed on a BaiduMap. */
public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    public int getZIndex() {
        return zIndex;
    }

    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }
}
