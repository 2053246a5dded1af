package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu map SDK's VehicleInfo: the bus line a transit step rides. */
public class VehicleInfo {
    private final String title;

    public VehicleInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
