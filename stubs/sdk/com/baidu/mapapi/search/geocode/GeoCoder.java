package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Stand-in for the Baidu map SDK's GeoCoder. It has no map data; the one place it knows is the
 * device's, from the location setting (see LocationClient). A reverse geocode answers the point it
 * was given: within 50 m of the device it is named by the device's city, district, street and
 * address, elsewhere by its coordinates. A geocode finds the device's point when the address is
 * part of the device's address (or holds it), and answers RESULT_NOT_FOUND otherwise. Answers come
 * on the main thread.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        BDLocation device = LocationClient.deviceLocation();
        // Only the address is read and option.city is ignored, while the SDK's geocode uses the
        // city to narrow the search.
        String address = option.address;
        if (address != null && address.length() > 0
                && (device.getAddrStr().contains(address) || address.contains(device.getAddrStr()))) {
            result.location = new LatLng(device.getLatitude(), device.getLongitude());
            result.address = device.getAddrStr();
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng point = option.location;
        BDLocation device = LocationClient.deviceLocation();
        result.location = point;
        if (DistanceUtil.getDistance(point, new LatLng(device.getLatitude(), device.getLongitude())) <= 50) {
            result.address = device.getAddrStr();
            result.detail.city = device.getCity();
            result.detail.district = device.getDistrict();
            result.detail.street = device.getStreet();
        } else {
            result.address = String.format("%.6f,%.6f", point.latitude, point.longitude);
            result.detail.street = result.address;
        }
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Answers that are still to come are dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
