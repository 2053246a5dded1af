/*
 * Click handler for the second route panel: with a current location it starts RoutePlanActivity
 * for the seller, otherwise it shows a wait toast.
 */
package com.pelsator.www.function.map;

import android.content.Intent;
import android.view.View;

import unnamed.CommonUtils;

class SecondPanelListener implements View.OnClickListener {
    final SellerLocationMap activity;

    SecondPanelListener(SellerLocationMap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentLocation != null) {
            Intent routeIntent = new Intent(activity, RoutePlanActivity.class);
            routeIntent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", activity.seller);
            // Always sends mode code 1, whatever transitMode holds, unlike the first and third
            // panels.
            routeIntent.putExtra("com.pelsator.www.intent.extra.ARG1", 1);
            activity.startActivity(routeIntent);
        } else {
            CommonUtils.showToast(activity, "请稍等,正在获取商家位置信息");
        }
    }
}
