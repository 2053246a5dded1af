package com.pelsator.www;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.CommonUtils;

/**
 * A lottery draw just made, as CommonUtils.openPrizeResult passes it: the draw's id, the prize
 * deal's short name and the number drawn; the user goes on to the list of draws.
 */
public class PrizeResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.prize_result_layout);
        setHeaderTitle(R.string.lottery_result);

        // The flag extra carries the prize deal's short name.
        String prizeName = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_FLAG");
        String number = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_PRIZE_NUM");

        // The result comes in the intent, so the loading view is hidden and the result is shown at
        // once.
        findViewById(R.id.image).setVisibility(View.GONE);
        findViewById(R.id.data_load).setVisibility(View.GONE);
        findViewById(R.id.result_container).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(prizeName);
        ((TextView) findViewById(R.id.lottery_result)).setText("抽奖成功，您的抽奖号码:");
        ((TextView) findViewById(R.id.number)).setText(number);

        TextView prizeList = (TextView) findViewById(R.id.deal_detail_info);
        prizeList.setText("查看我的抽奖");
        prizeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen on the list of draws; finish keeps back from returning to
                // this result.
                CommonUtils.openMainAndPrizeList(PrizeResultActivity.this);
                finish();
            }
        });
    }
}
