/*
 * Builds a vertical, divider-separated list with one radio row per entry in paymentInfo.payments,
 * and moves a single check mark between the rows. Each row gets an icon chosen by the payment's
 * code, its name and tips, and its own index as a tag. The first row is checked and reported to
 * selectionListener during construction, and later clicks move the check and report the newly
 * picked payment. itemViews and selectedIndex are the shared state the click listeners use to find
 * the previous row and the next one.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsator.www.R;

import java.util.ArrayList;

import unnamed.PaymentInfo;
import unnamed.ResultCallback;

public class PaymentItemView extends LinearLayout {

    private Context context;
    PaymentInfo paymentInfo;
    /**
     * Holds the rows in the order they were added, so a row's index in this list equals the index
     * stored in its tag.
     */
    ArrayList<View> itemViews = new ArrayList<View>();
    /**
     * Starts at 0 to match the first row, which populateItems checks.
     */
    int selectedIndex;
    ResultCallback selectionListener;

    public PaymentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor builds rows; the XML constructors leave context, paymentInfo and
     * selectionListener unset.
     */
    public PaymentItemView(Context context, PaymentInfo paymentInfo, ResultCallback selectionListener) {
        super(context);
        this.context = context;
        this.paymentInfo = paymentInfo;
        this.selectionListener = selectionListener;
        populateItems();
    }

    private void populateItems() {

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setOrientation(VERTICAL);
        this.setDividerDrawable(context.getResources().getDrawable(R.drawable.gray_horizontal_separator));
        this.setShowDividers(SHOW_DIVIDER_MIDDLE);
        this.setLayoutParams(layoutParams);
        // payments must be non-null, and each pass inflates a fresh row that is attached only at
        // the end of the loop body.
        for (int i=0; i<paymentInfo.payments.size(); ++i) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.payment_list_item, this, false);
            // Each known code string selects one icon drawable, and a code that matches no branch
            // leaves the icon without a background.
            if (paymentInfo.payments.get(i).code.equals("self")) {
                ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
                iconView.setBackgroundResource(R.drawable.ic_balance_plugin);  // 账户余额支付
            } else if (paymentInfo.payments.get(i).code.equals("alipaymobile")) {
                ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
                iconView.setBackgroundResource(R.drawable.ic_alipay_plugin);    // 支付宝
            } else if (paymentInfo.payments.get(i).code.equals("kuaibillmobile")) {
                ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
                iconView.setBackgroundResource(R.drawable.ic_99bill_plugin);   // 快钱
            } else if (paymentInfo.payments.get(i).code.equals("yeepay")) {
                ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
                iconView.setBackgroundResource(R.drawable.ic_yeepay_plugin); // 易宝
            } else if (paymentInfo.payments.get(i).code.equals("unionpaymobile")) {
                ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
                iconView.setBackgroundResource(R.drawable.ic_unionpay_plugin);
            } else if (paymentInfo.payments.get(i).code.equals("lianlianpay")) {
                ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
                iconView.setBackgroundResource(R.drawable.ic_lianlianpay_plugin);
            } else if (paymentInfo.payments.get(i).code.equals("")) {
                ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
                iconView.setBackgroundResource(R.drawable.ic_icbc_plugin);
            } else if (paymentInfo.payments.get(i).code.equals("allinpay")) {
                ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
                iconView.setBackgroundResource(R.drawable.ic_allin_plugin);
            } else if (paymentInfo.payments.get(i).code.equals("")) {
                ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
                iconView.setBackgroundResource(R.drawable.ic_daofu_plugin);
            } else if (paymentInfo.payments.get(i).code.equals("tenpaywap")) {
                ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
                iconView.setBackgroundResource(R.drawable.ic_tenpay_plugin);
            }

            TextView nameView = (TextView) itemView.findViewById(R.id.name);
            nameView.setText(paymentInfo.payments.get(i).name);
            TextView descView = (TextView) itemView.findViewById(R.id.pay_tips);
            descView.setText(paymentInfo.payments.get(i).tips);
            // The click listener reads this tag back to learn which payment the row stands for.
            itemView.setTag(Integer.valueOf(i));

            if (i == 0) {
                RadioButton radioButton = (RadioButton) itemView.findViewById(R.id.checked);
                radioButton.setChecked(true);
                // The callback fires while the constructor is still running, so the caller gets
                // the default payment before the constructor returns. With an empty payments list
                // no row is checked and nothing is reported.
                selectionListener.onResult(paymentInfo.payments.get(0));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row at the old selectedIndex is unchecked first. Clicking the row that
                    // is already selected unchecks it, checks it again and reports it again.
                    RadioButton radioButton = (RadioButton) itemViews.get(selectedIndex).findViewById(R.id.checked);
                    radioButton.setChecked(false);
                    selectedIndex = (Integer)view.getTag();
                    radioButton = (RadioButton) itemViews.get(selectedIndex).findViewById(R.id.checked);
                    radioButton.setChecked(true);
                    selectionListener.onResult(paymentInfo.payments.get(selectedIndex));
                }
            });
            this.itemViews.add(itemView);
            this.addView(itemView);
        }
    }


}
