/*
 * Info-window click listener for the pin drawn from a forward geocode result; its click does
 * nothing.
 */
package com.pelsator.www.function.map;

import com.baidu.mapapi.map.InfoWindow;

class GeoCodeInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final SellerLocationMap activity;

    GeoCodeInfoWindowListener(SellerLocationMap activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {

    }
}
