/*
 * Click handler for the cart settle screen that hands its activity to
 * CommonUtils.openOrderPhoneBind; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.function.cart.CartSettleActivity;

public class CartSettleClickListener implements View.OnClickListener
{
    final CartSettleActivity activity;

    public CartSettleClickListener(CartSettleActivity cartSettleActivity)
    {
        activity = cartSettleActivity;
    }

    public void onClick(View view)
    {
        CommonUtils.openOrderPhoneBind(activity);
    }
}
