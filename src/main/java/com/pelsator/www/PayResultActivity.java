/*
 * Reads the order, deal and payment type from the intent. For cash on delivery it shows a fixed
 * message at once; otherwise it hides the result area, shows the progress dialog and starts
 * PayResultPollTask with the order id. The static accessors and finishLoading give the task the
 * result label, deal, order, poll counter and handler.
 */
package com.pelsator.www;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CommonUtils;
import unnamed.Order;
import unnamed.PayResultPollTask;
import unnamed.Product;

/**
 * Outcome of a payment: the server is asked about the order until it shows as paid, up to ten
 * times; an order paid on delivery needs no asking.
 */
public class PayResultActivity extends BaseActivity {

    /**
     * Payment type that CommonUtils.openPayResult gives for cash on delivery.
     */
    private static final int TYPE_CASH_ON_DELIVERY = 8;

    private Order order;

    private Product deal;

    private int type;

    /**
     * Starts at zero and changes only through incrementPollCount, which returns the value after
     * the increment, so its first call returns 1.
     */
    private int pollCount = 0;

    private Handler handler = new Handler();

    private View container;

    private TextView resultView;

    // Accessors used by PayResultPollTask.
    public static TextView getResultView(PayResultActivity activity) {
        return activity.resultView;
    }

    public static Product getDealInfo(PayResultActivity activity) {
        return activity.deal;
    }

    public static Order getPayOrder(PayResultActivity activity) {
        return activity.order;
    }

    public static int getPollCount(PayResultActivity activity) {
        return activity.pollCount;
    }

    public static int incrementPollCount(PayResultActivity activity) {
        return ++activity.pollCount;
    }

    public static Handler getHandler(PayResultActivity activity) {
        return activity.handler;
    }

    public void finishLoading() {
        container.setVisibility(View.VISIBLE);
        dismissProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.recharge_result_activity);
        setHeaderTitle("支付结果");

        order = (Order) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.ORDER");
        deal = (Product) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DEAL");
        type = getIntent().getIntExtra("com.pelsator.www.intent.extra.TYPE", 0);

        resultView = (TextView) findViewById(R.id.label);
        container = findViewById(R.id.container);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null totalPrice leaves the price view with the layout's own text. A non-null price has
        // its trailing zeros trimmed before the 元 suffix is added.
        if (order.totalPrice != null) {
            ((TextView) findViewById(R.id.price)).setText(CommonUtils.trimTrailingZeros(order.totalPrice) + "元");
        }

        // Cash on delivery returns before any dialog or task is started, leaving the result area
        // visible.
        if (type == TYPE_CASH_ON_DELIVERY) {
            resultView.setText("下单成功,请在收货时付款");
            container.setVisibility(View.VISIBLE);
            return;
        }

        container.setVisibility(View.GONE);
        showMessage("正在检测支付结果，请稍后");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("order", order.orderId));
        // The order id is the only parameter sent. In this class, finishLoading is the method that
        // makes the hidden result area visible again.
        new PayResultPollTask(this).execute(params);
    }
}
