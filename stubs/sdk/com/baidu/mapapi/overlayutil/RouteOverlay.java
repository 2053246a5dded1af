package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the stand-in route overlays: a marker at the route's start and one at its end,
 * with the icons that subclasses give (none when they give null). Marker taps are not handled.
 */
abstract class RouteOverlay extends OverlayManager {
    RouteLine<?> line;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        // No route line or step markers are added, unlike the real helpers.
        if (line != null) {
            options.add(new MarkerOptions().position(line.getStarting().getLocation()).icon(getStartMarker()));
            options.add(new MarkerOptions().position(line.getTerminal().getLocation()).icon(getTerminalMarker()));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
