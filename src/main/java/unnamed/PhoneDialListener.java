package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelsator.www.function.deal.DealDetailActivity;

/**
 * Dials the number the user picked from the deal's comma-separated phone list.
 */
public class PhoneDialListener implements android.content.DialogInterface.OnClickListener
{
    final DealDetailActivity activity;

    public PhoneDialListener(DealDetailActivity dealdetailactivity)
    {
        activity = dealdetailactivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // which is the position chosen in the dialog, so the dialog's items must follow the same
        // order as phones.split(",").
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse((new StringBuilder()).append("tel:").append(DealDetailActivity.getDeal(activity).material.split(",")[which]).toString()));
        activity.startActivity(intent);
    }
}
