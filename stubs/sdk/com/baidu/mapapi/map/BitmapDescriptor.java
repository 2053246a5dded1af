package com.baidu.mapapi.map;

import android.view.View;

/** Stand-in for the Baidu map SDK's BitmapDescriptor: names the drawable or view an icon is made from. */
public class BitmapDescriptor {
    public final int resourceId;
    public final View view;
    private boolean recycled;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public void recycle() {
        // Only a flag; nothing freed.
        recycled = true;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
