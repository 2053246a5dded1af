/*
 * Click handler for the third route panel: with a current location it opens RoutePlanActivity for
 * the seller with a mode code, otherwise it shows a wait toast.
 */
package com.pelsator.www.function.map;

import android.content.Intent;
import android.view.View;

import unnamed.CommonUtils;

class ThirdPanelListener implements View.OnClickListener {
    final SellerLocationMap activity;

    ThirdPanelListener(SellerLocationMap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentLocation != null) {
            Intent routeIntent = new Intent(activity, RoutePlanActivity.class);
            routeIntent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", activity.seller);
            // Mirror of the first panel: sends 2 while transitMode is true and 0 after the
            // near-seller switch, matching the label swap in onCreate.
            routeIntent.putExtra("com.pelsator.www.intent.extra.ARG1", !activity.transitMode ? 0 : 2);
            activity.startActivity(routeIntent);
        } else {
            CommonUtils.showToast(activity, "请稍等,正在获取商家位置信息");
        }
    }
}
