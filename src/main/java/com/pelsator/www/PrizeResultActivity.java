package com.pelsator.www;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.ApiUrls;

/**
 * Shows a prize won: its name, picture and description, as CommonUtils.openPrizeResult passes
 * them.
 */
public class PrizeResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.prize_result_layout);
        setHeaderTitle(R.string.lottery_result);

        String name = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_PRIZE_RESULT");
        String image = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_FLAG");
        String description = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_PRIZE_NUM");

        findViewById(R.id.data_load).setVisibility(View.GONE);
        findViewById(R.id.deal_detail_info).setVisibility(View.GONE);
        findViewById(R.id.result_container).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(name);
        ((TextView) findViewById(R.id.lottery_result)).setText("恭喜您，你中奖了！");
        ((TextView) findViewById(R.id.label)).setText(description);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        if (image != null && image.length() > 0) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.defalut_image)
                    .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                    .showImageOnFail(R.drawable.list_thumbnail_none_m)
                    .cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(ApiUrls.getInstance(this).getLargeImageUrl(image), imageView, options);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
