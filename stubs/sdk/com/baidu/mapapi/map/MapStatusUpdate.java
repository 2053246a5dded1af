package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MapStatusUpdate: a change to apply to the map's status. */
public abstract class MapStatusUpdate {
    abstract MapStatus apply(MapStatus current);

    static float clampZoom(float zoom) {
        return Math.max(3f, Math.min(21f, zoom));
    }
}
