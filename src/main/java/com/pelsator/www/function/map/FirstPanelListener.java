/*
 * Click handler for the first route panel: with a current location it opens RoutePlanActivity for
 * the seller with a mode code, otherwise it shows a wait toast.
 */
package com.pelsator.www.function.map;

import android.content.Intent;
import android.view.View;

import unnamed.CommonUtils;

class FirstPanelListener implements View.OnClickListener {
    final SellerLocationMap activity;

    FirstPanelListener(SellerLocationMap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentLocation != null) {
            Intent routeIntent = new Intent(activity, RoutePlanActivity.class);
            routeIntent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", activity.seller);
            // Sends 0 while transitMode is true and 2 once onCreate has cleared it for a seller
            // under 500 m away.
            routeIntent.putExtra("com.pelsator.www.intent.extra.ARG1", activity.transitMode ? 0 : 2);
            activity.startActivity(routeIntent);
        } else {
            CommonUtils.showToast(activity, "请稍等,正在获取商家位置信息");
        }
    }
}
