package com.pelsator.www.common.views;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsator.www.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AttrValue;
import unnamed.Brand;
import unnamed.CartItem;
import unnamed.CartItemSelectListener;
import unnamed.CartTotalListener;
import unnamed.CommonUtils;

/**
 * One cart item on the settle screen: its title, price and quantity, and a spinner per spec of the
 * product. A spec that is not required starts on "不选择". Each choice is kept by spec id, and the
 * screen (a CartTotalListener) is told to add up the total again.
 */
public class CartOrderItemView extends LinearLayout {

    private Context context;
    private CartItem item;
    /**
     * Holds one value per spec id, so a new choice for a spec replaces the previous one.
     */
    private HashMap<String, AttrValue> selectedItems = new HashMap<String, AttrValue>();

    public CartOrderItemView(Context context, CartItem item) {
        super(context);
        this.context = context;
        this.item = item;
        populateItem();
    }

    public static CartItem getCartItem(CartOrderItemView view) {
        return view.item;
    }

    public static HashMap<String, AttrValue> getSelectedItems(CartOrderItemView view) {
        return view.selectedItems;
    }

    /**
     * The context must implement CartTotalListener, or this cast throws ClassCastException.
     */
    public static void refreshTotal(CartOrderItemView view) {
        ((CartTotalListener) view.context).updateTotal();
    }

    private void populateItem() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(context);
        titleView.setText(item.title);
        addView(titleView);

        TextView priceView = new TextView(context);
        priceView.setText("单价: ￥" + CommonUtils.trimTrailingZeros("" + item.price) + "  数量: " + item.quantity);
        addView(priceView);

        // One row per spec, in the order of item.brands.
        for (Brand brand : item.brands) {
            if (!brand.hot) {
                // The entry goes into the item's own list at index 0, so position 0 of an optional
                // spec's spinner is "no choice". Its price of 0 adds nothing to the total.
                brand.items.add(0, new AttrValue("-1", "0", "不选择", Double.valueOf(0), false));
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);

            TextView labelView = new TextView(context);
            labelView.setText(brand.logo);
            row.addView(labelView);

            Spinner spinner = new Spinner(context);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, attrNames(brand.items));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            row.addView(spinner);

            TextView attrPriceView = new TextView(context);
            row.addView(attrPriceView);

            // CartItemSelectListener reads the price label and the spec from these tags.
            spinner.setTag(R.id.type_lab_tag, attrPriceView);
            spinner.setTag(R.id.type_cart_tag, brand);
            spinner.setOnItemSelectedListener(new CartItemSelectListener(this));
            addView(row);
        }
    }

    private static List<String> attrNames(List<AttrValue> items) {
        List<String> names = new ArrayList<String>();
        for (AttrValue value : items) {
            names.add(value.name);
        }
        return names;
    }

    /**
     * The chosen value of each spec, by spec id.
     */
    public HashMap<String, AttrValue> getSelectedAttrs() {
        return selectedItems;
    }

    /**
     * Price times quantity, plus each chosen value: once per item when it is bound to the
     * quantity, otherwise once.
     */
    public double getTotalPrice() {
        // BigDecimal built from the string form of each price keeps sums like 0.1 × 3 at exactly
        // 0.3.
        BigDecimal quantity = new BigDecimal(item.quantity);
        BigDecimal total = new BigDecimal(String.valueOf(item.price)).multiply(quantity);
        for (AttrValue value : selectedItems.values()) {
            BigDecimal price = new BigDecimal(String.valueOf(value.price));
            // E.g. price 10, quantity 2 and a spec at 5 give 30 when bound to the quantity and 25
            // when not.
            total = total.add(value.binding ? price.multiply(quantity) : price);
        }
        return total.doubleValue();
    }
}
