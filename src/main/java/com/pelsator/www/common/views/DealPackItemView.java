/*
 * Builds a vertical list with one inflated row per Attachment, with a gray divider drawn only
 * between rows. Each row shows the attachment's name, and puts its url and type values in the
 * number and price slots. A row whose url and type are both empty hides those two slots and
 * centres the name. Rows exist only when the list constructor is used, because the XML
 * constructors never call populateItems.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.www.R;

import java.util.List;

import unnamed.Attachment;

public class DealPackItemView extends LinearLayout {

    private Context context;
    private List<Attachment> packages;

    public DealPackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DealPackItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Context and the list must both be set before populateItems runs, because it reads both; a
     * null list fails at the for loop.
     */
    public DealPackItemView(Context context, List<Attachment> packages) {
        super(context);
        this.context = context;
        this.packages = packages;
        populateItems();
    }

    private void populateItems() {

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setOrientation(VERTICAL);
        this.setDividerDrawable(context.getResources().getDrawable(R.drawable.gray_horizontal_separator));
        this.setShowDividers(SHOW_DIVIDER_MIDDLE);
        this.setLayoutParams(layoutParams);

        for (Attachment att : packages) {
            // attachToRoot is false, so the row takes its layout params from this LinearLayout but
            // is attached only by addView at the end of the loop.
            View itemView = LayoutInflater.from(context).inflate(R.layout.dealinfo_pakage_item, this, false);
            TextView nameView = (TextView) itemView.findViewById(R.id.name);
            nameView.setText(att.name);
            // Both fields are compared with equals, so neither may be null.
            if (att.url.equals("") && att.type.equals("")) {
                // 隐藏其他两个
                itemView.findViewById(R.id.number).setVisibility(GONE);
                itemView.findViewById(R.id.price).setVisibility(GONE);
                ((TextView) itemView.findViewById(R.id.name)).setGravity(Gravity.CENTER);
            } else {
                TextView numberView = (TextView) itemView.findViewById(R.id.number);
                TextView priceView = (TextView) itemView.findViewById(R.id.price);
                numberView.setText(att.url);
                priceView.setText(att.type);
            }
            this.addView(itemView);
        }
    }
}
