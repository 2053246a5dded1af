/*
 * Shows the draw of one purchase passed in EXTRA_DATA. The purchase's name and large image appear
 * at once, and YungouResultTask then fetches the result by the item's id. onCreate binds the
 * result, winner and progress views and starts in a waiting state, with the winner block hidden
 * and a waiting hint shown. The static getters expose these views to the task.
 */
package com.pelsator.www.function.yungou;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiUrls;
import unnamed.GroupBuyItem;
import unnamed.YungouResultTask;

/**
 * The draw of a one-yuan purchase: whether the user won, and the winner once it is drawn.
 */
public class YungouResultActivity extends BaseActivity {

    private TextView resultText;

    private View winnerLayout;

    private TextView hintText;

    private TextView winnerNameText;

    private TextView winnerCodeText;

    private TextView winnerPhoneText;

    private LinearLayout progressView;

    // Accessors used by YungouResultTask.
    public static TextView getResultText(YungouResultActivity activity) {
        return activity.resultText;
    }

    public static View getWinnerLayout(YungouResultActivity activity) {
        return activity.winnerLayout;
    }

    public static TextView getHintText(YungouResultActivity activity) {
        return activity.hintText;
    }

    public static TextView getWinnerNameText(YungouResultActivity activity) {
        return activity.winnerNameText;
    }

    public static TextView getWinnerCodeText(YungouResultActivity activity) {
        return activity.winnerCodeText;
    }

    public static TextView getWinnerPhoneText(YungouResultActivity activity) {
        return activity.winnerPhoneText;
    }

    public static LinearLayout getProgressView(YungouResultActivity activity) {
        return activity.progressView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.prize_result_layout);
        setHeaderTitle("云购结果");

        // The extra must hold a GroupBuyItem, as MyYungouActivity puts from its list; its name,
        // image and id are read below.
        GroupBuyItem item = (GroupBuyItem) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DATA");

        resultText = (TextView) findViewById(R.id.lottery_result);
        winnerLayout = findViewById(R.id.result_container);
        hintText = (TextView) findViewById(R.id.label);
        winnerNameText = (TextView) findViewById(R.id.name);
        winnerCodeText = (TextView) findViewById(R.id.number);
        winnerPhoneText = (TextView) findViewById(R.id.phone);
        progressView = (LinearLayout) findViewById(R.id.data_load);
        // The layout's deal detail block is not used for a purchase.
        findViewById(R.id.deal_detail_info).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.title)).setText(item.name);
        // This waiting state lasts until the result arrives: no winner is shown.
        winnerLayout.setVisibility(View.GONE);
        hintText.setText("等待云购揭晓");
        // A placeholder shows while the image loads; a null or empty URI and a failed load both
        // fall back to the no-thumbnail image, and memory and disk caching let later visits reuse
        // it.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_image)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // ApiUrls turns item.image into the large image's full URL before it is loaded.
        ImageLoader.getInstance().displayImage(ApiUrls.getInstance(this).getLargeImageUrl(item.image),
                (ImageView) findViewById(R.id.image), options);

        // The progress view is shown while the result is fetched.
        progressView.setVisibility(View.VISIBLE);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", item.id));
        // The request carries only the purchase's id, and this activity is passed as both of the
        // task's first two arguments.
        new YungouResultTask(this, this).execute(params);
    }
}
