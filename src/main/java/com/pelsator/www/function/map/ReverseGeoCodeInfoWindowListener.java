/*
 * Info-window click listener for the pin drawn from a reverse geocode result; clicking it has no
 * effect.
 */
package com.pelsator.www.function.map;

import com.baidu.mapapi.map.InfoWindow;

class ReverseGeoCodeInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final SellerLocationMap activity;

    ReverseGeoCodeInfoWindowListener(SellerLocationMap activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {

    }
}
