/*
 * Builds a vertical list of labelled text rows from one NeedKnowInfo. It adds a row for each of
 * the eight fields that is not null, in a fixed order from validDate to special. Every row is
 * inflated from the same need_know_item_normal layout and takes its label from a string resource
 * and its text from the field. An empty string still produces a row; only null skips it. Only the
 * NeedKnowInfo constructor builds rows, because the XML constructors leave context and info unset
 * and never call populateItems.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.www.R;

import unnamed.NeedKnowInfo;

public class NeedKnowItemView extends LinearLayout {

    private Context context;
    private NeedKnowInfo info;

    public NeedKnowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeedKnowItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * populateItems runs last because it reads both context and info, which must be non-null.
     */
    public NeedKnowItemView(Context context, NeedKnowInfo needKnowInfo) {
        super(context);
        this.context = context;
        info = needKnowInfo;
        populateItems();
    }

    private void populateItems() {

        // Width fills the parent and height wraps the rows, so the view grows with however many
        // fields are present.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.setOrientation(VERTICAL);

        this.setLayoutParams(layoutParams);

        if (info.validDate != null) {
            // attachToRoot is false, so the row gets LinearLayout params from this view but is
            // attached only by the addView call that follows.
            View itemView = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            TextView labelView = (TextView) itemView.findViewById(R.id.label);
            labelView.setText(context.getString(R.string.needknow_valid_date));

            TextView text = (TextView) itemView.findViewById(R.id.text);
            text.setText(info.validDate);
            this.addView(itemView);
        }

        // For example, an info with only validDate and reminder set yields two rows, with valid
        // date above reminder.
        if (info.useTime != null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);

            TextView labelView = (TextView) itemView.findViewById(R.id.label);
            labelView.setText(context.getString(R.string.needknow_usetime));

            TextView text = (TextView) itemView.findViewById(R.id.text);
            text.setText(info.useTime);
            this.addView(itemView);
        }
        // Each remaining block repeats the same steps with its own label string and field, and the
        // order of the blocks is the order on screen.
        if (info.unuseTime != null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);

            TextView labelView = (TextView) itemView.findViewById(R.id.label);
            labelView.setText(context.getString(R.string.needknow_unuse_time));

            TextView text = (TextView) itemView.findViewById(R.id.text);
            text.setText(info.unuseTime);
            this.addView(itemView);
        }
        if (info.reminder != null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);

            TextView labelView = (TextView) itemView.findViewById(R.id.label);
            labelView.setText(context.getString(R.string.needknow_reminder));

            TextView text = (TextView) itemView.findViewById(R.id.text);
            text.setText(info.reminder);
            this.addView(itemView);
        }
        // The label text is looked up through the context each time, so it comes from the string
        // resources for the current configuration.
        if (info.sellerService != null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);

            TextView labelView = (TextView) itemView.findViewById(R.id.label);
            labelView.setText(context.getString(R.string.needknow_seller_service));

            TextView text = (TextView) itemView.findViewById(R.id.text);
            text.setText(info.sellerService);
            this.addView(itemView);
        }
        if (info.distribution != null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);

            TextView labelView = (TextView) itemView.findViewById(R.id.label);
            labelView.setText(context.getString(R.string.needknow_distribution));

            TextView text = (TextView) itemView.findViewById(R.id.text);
            text.setText(info.distribution);
            this.addView(itemView);
        }
        if (info.afterSales != null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);

            TextView labelView = (TextView) itemView.findViewById(R.id.label);
            labelView.setText(context.getString(R.string.needknow_after_sales));

            TextView text = (TextView) itemView.findViewById(R.id.text);
            text.setText(info.afterSales);
            this.addView(itemView);
        }
        // When special is present it is always the last row.
        if (info.special != null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);

            TextView labelView = (TextView) itemView.findViewById(R.id.label);
            labelView.setText(context.getString(R.string.needknow_special));

            TextView text = (TextView) itemView.findViewById(R.id.text);
            text.setText(info.special);
            this.addView(itemView);
        }
    }
}
