/*
 * Loads one order by id and shows it. onCreate builds a view tree whose root and delivery section
 * start hidden and carry ids, reads the order id from the intent and starts OrderDetailTask.
 * bindOrder and bindActions both read the order field, so setOrder must run before either.
 * Returning from the review or refund screen reloads the order through the same task.
 */
package com.pelsator.www.function.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.function.evaluation.CommentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CommonUtils;
import unnamed.Order;
import unnamed.OrderActionClickListener;
import unnamed.OrderDetailTask;
import unnamed.OrderMessageClickListener;
import unnamed.OrderPhoneClickListener;

/**
 * One order from the server: its deal, amounts, state and delivery, with the actions its state
 * allows: pay an unpaid order, review or ask a refund for a paid one.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Sent as the "order" parameter on every load, including after each return from another
     * screen.
     */
    private String orderId;

    /**
     * Null until setOrder runs; both bind methods and the review and refund click handlers
     * dereference it.
     */
    private Order order;

    private TextView dealView;

    private TextView infoView;

    private TextView deliveryContactView;

    private TextView deliveryAddressView;

    private Button payButton;

    private Button commentButton;

    private Button refundButton;

    // Accessors used by OrderDetailTask, DeliveryInfoTask and the click listeners.
    public static Order getOrder(OrderDetailActivity activity) {
        return activity.order;
    }

    /**
     * Returns the same order, so a caller can assign and use it in one expression.
     */
    public static Order setOrder(OrderDetailActivity activity, Order order) {
        activity.order = order;
        return order;
    }

    public static ProgressDialog getLoadingDialog(OrderDetailActivity activity) {
        return getProgressDialog(activity);
    }

    public static TextView getDeliveryContactView(OrderDetailActivity activity) {
        return activity.deliveryContactView;
    }

    public static TextView getDeliveryAddressView(OrderDetailActivity activity) {
        return activity.deliveryAddressView;
    }

    public static void bindOrder(OrderDetailActivity activity) {
        Order order = activity.order;
        // A missing product shows an empty line rather than failing.
        activity.dealView.setText(order.product == null ? "" : order.product.type);
        String state;
        // Anything but the string "1" counts as unpaid, including null.
        if (!"1".equals(order.pay)) {
            state = "未付款";
        } else if (order.refundStatus != null && !order.refundStatus.equals("") && !order.refundStatus.equals("0")) {
            state = "退款中";
        } else {
            state = "已付款";
        }
        activity.infoView.setText("订单号: " + order.orderId
                + "\n数量: " + order.goodsCount
                + "\n单价: " + CommonUtils.trimTrailingZeros(order.productPrice) + "元"
                + "\n总价: " + CommonUtils.trimTrailingZeros(order.totalPrice) + "元"
                + "\n状态: " + state);
    }

    /**
     * An order waiting for payment can be paid; a paid one can be reviewed once and refunded once.
     */
    public static void bindActions(final OrderDetailActivity activity) {
        Order order = activity.order;
        // Same paid and refund rules as bindOrder, so the status text and the buttons agree.
        boolean paid = "1".equals(order.pay);
        boolean refunding = order.refundStatus != null && !order.refundStatus.equals("") && !order.refundStatus.equals("0");
        // Depends only on process, not on the pay field.
        activity.payButton.setVisibility("WAIT_BUYER_PAY".equals(order.process) ? View.VISIBLE : View.GONE);
        // Shown only when the order is paid and comment is exactly "0"; null or any other value
        // hides it.
        activity.commentButton.setVisibility(paid && "0".equals(order.comment) ? View.VISIBLE : View.GONE);
        // Example: pay "1" with refundStatus "0" shows the button; refundStatus "1" hides it.
        activity.refundButton.setVisibility(paid && !refunding ? View.VISIBLE : View.GONE);
    }

    private void loadOrder() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("order", orderId));
        // The task gets a one-element array holding the params list.
        new OrderDetailTask(this).execute(new List[]{params});
    }

    private TextView addText(LinearLayout parent) {
        TextView view = new TextView(this);
        view.setPadding(20, 20, 20, 20);
        parent.addView(view);
        return view;
    }

    private Button addButton(LinearLayout parent, String text) {
        Button button = new Button(this);
        button.setText(text);
        // Every action button starts hidden; only bindActions shows them.
        button.setVisibility(View.GONE);
        parent.addView(button);
        return button;
    }

    private View createContent() {
        ScrollView scrollView = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setId(R.id.layout_root);
        root.setOrientation(LinearLayout.VERTICAL);
        // Hidden until an order is shown; the id lets it be looked up with findViewById.
        root.setVisibility(View.GONE);
        scrollView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dealView = addText(root);
        dealView.setOnClickListener(new OrderPhoneClickListener(this));
        infoView = addText(root);
        TextView aboutView = addText(root);
        aboutView.setText(getString(R.string.deal_detail));
        aboutView.setOnClickListener(new OrderMessageClickListener(this));

        LinearLayout deliveryContainer = new LinearLayout(this);
        deliveryContainer.setId(R.id.delivery_container);
        deliveryContainer.setOrientation(LinearLayout.VERTICAL);
        // Also hidden with its own id; its two text views are reached through the accessors.
        deliveryContainer.setVisibility(View.GONE);
        deliveryContactView = addText(deliveryContainer);
        deliveryAddressView = addText(deliveryContainer);
        root.addView(deliveryContainer);

        payButton = addButton(root, "去付款");
        payButton.setOnClickListener(new OrderActionClickListener(this));
        commentButton = addButton(root, "评价");
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, CommentActivity.class);
                // CommentActivity reads this back with getSerializableExtra.
                intent.putExtra("com.pelsator.www.intent.extra.ORDER", order);
                startActivityForResult(intent, 0);
            }
        });
        refundButton = addButton(root, getString(R.string.request_refund));
        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, RefundOrderActivity.class);
                // The refund screen gets only the id, under the same extra key the review screen
                // uses for the whole order.
                intent.putExtra("com.pelsator.www.intent.extra.ORDER", order.orderId);
                startActivityForResult(intent, 0);
            }
        });
        return scrollView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request or result code, so a cancelled review also reloads.
        super.onActivityResult(requestCode, resultCode, data);
        // A review or a refund changes the order, so it is asked for again.
        loadOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContent());
        setTitle("订单详情");

        // Without this extra, null is sent as the order parameter.
        orderId = getIntent().getStringExtra("com.pelsator.www.intent.extra.ORDER");
        // Set before loadOrder, so the dialog shows this message during the first load.
        getProgressDialog(this).setMessage("正在加载订单，请稍后...");

        loadOrder();
    }
}
