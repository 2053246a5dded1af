/*
 * Opens the album screen for the current deal, passing the deal object as an extra, when the deal
 * has an images value; when images is null it shows a short toast instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.function.album.DealAlbumActivity_;
import com.pelsator.www.function.deal.DealDetailActivity;

public class DealAlbumClickListener implements android.view.View.OnClickListener
{
    final DealDetailActivity activity;

    public DealAlbumClickListener(DealDetailActivity dealdetailactivity)
    {
        activity = dealdetailactivity;
    }

    public void onClick(View view)
    {
        // Only null is checked here, so any non-null images value opens the album.
        if (DealDetailActivity.getDeal(activity).images != null)
        {
            Intent intent = new Intent(activity, DealAlbumActivity_.class);
            intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", DealDetailActivity.getDeal(activity));
            activity.startActivity(intent);
        }
        else
        {
            CommonUtils.showToast(activity, "该商品无相册", Toast.LENGTH_SHORT);
        }
    }
}
