package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's OverlayManager helper: puts the overlays its subclass describes on
 * a map, takes them off again, and fits the map to its markers. Subclasses say what a marker tap does.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                overlays.add(baiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** Centres the map on its markers and picks the zoom at which their span fills the map's width. */
    public void zoomToSpan() {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        int count = 0;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                LatLng p = ((Marker) overlay).getPosition();
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        MapStatus.Builder status = new MapStatus.Builder().target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2));
        // Zoom from the span alone, not the view's size, unlike the real helper's bounds fit: a
        // 0.05° span gives floor(log2 7200) = 12.
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        if (span > 0) {
            status.zoom((float) Math.floor(Math.log(360 / span) / Math.log(2)));
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status.build()));
    }
}
