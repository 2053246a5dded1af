package com.pelsator.www.common.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.AttrValue;
import unnamed.CartItem;
import unnamed.CommonUtils;

/**
 * One cart item on the confirm screen: its title, price and quantity, and the spec values chosen
 * for it on the settle screen with their prices.
 */
public class CartCofirmItemView extends LinearLayout {

    private Context context;
    private CartItem item;
    private List<AttrValue> attrs;

    public CartCofirmItemView(Context context, CartItem item, List<AttrValue> attrs) {
        super(context);
        this.context = context;
        this.item = item;
        this.attrs = attrs;
        populateItem();
    }

    private void populateItem() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(context);
        titleView.setText(item.title);
        addView(titleView);

        TextView priceView = new TextView(context);
        // The price's string form goes through trimTrailingZeros before it is shown.
        priceView.setText("单价: ￥" + CommonUtils.trimTrailingZeros("" + item.price) + "  数量: " + item.quantity);
        addView(priceView);

        // Items without specs, and those sold without them, have no list.
        if (attrs != null) {
            for (AttrValue attr : attrs) {
                TextView attrView = new TextView(context);
                attrView.setText(attr.name + "  ￥" + CommonUtils.trimTrailingZeros("" + attr.price));
                addView(attrView);
            }
        }
    }
}
