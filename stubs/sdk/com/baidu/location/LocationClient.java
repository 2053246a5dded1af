package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. The device's position is a setting: system
 * properties shop.location.lat, shop.location.lng, shop.location.city and shop.location.address
 * (defaults 39.9087, 116.3975, 北京, 北京市东城区东长安街1号). start(), and requestLocation() while
 * started, hand every registered listener one fix built from them, on the main thread; stop() drops
 * a fix not yet handed over. No periodic fixes follow (the scan span is ignored).
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** The fix the settings give; the geocoder stand-in reads it too. */
    public static BDLocation deviceLocation() {
        return new BDLocation(Double.parseDouble(System.getProperty("shop.location.lat", "39.9087")),
                Double.parseDouble(System.getProperty("shop.location.lng", "116.3975")),
                System.getProperty("shop.location.city", "北京"),
                System.getProperty("shop.location.address", "北京市东城区东长安街1号"));
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            deliver();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        // Only 0 or 1 here; the real client also returns 2 with no listener and 6 for too-frequent
        // requests.
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        handler.post(new Runnable() {
            public void run() {
                BDLocation location = deviceLocation();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
