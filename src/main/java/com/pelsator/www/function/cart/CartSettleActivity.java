/*
 * Shows a cart checkout screen. onCreate reads the CartData extra, binds the views, builds one
 * CartOrderItemView per cart item into the container and itemViews, then fills in the phone views.
 * updateTotal is the CartTotalListener callback and is also called by loadItems; it sums the item
 * views into totalView. Both the submit view and header action 5 check the cached member: with no
 * phone they show bindPhoneDialog, otherwise submitOrder turns each item and its chosen attributes
 * into form pairs, records priced attributes in attrMap and runs CreateCartOrderTask.
 */
package com.pelsator.www.function.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.common.views.CartOrderItemView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AttrValue;
import unnamed.CacheHolder;
import unnamed.CartData;
import unnamed.CartItem;
import unnamed.CartSettleClickListener;
import unnamed.CartTotalListener;
import unnamed.CommonUtils;
import unnamed.CreateCartOrderTask;
import unnamed.MemberInfo;

public class CartSettleActivity extends BaseActivity implements CartTotalListener {

    Dialog bindPhoneDialog;
    private CartData cartData;
    private LinearLayout container;
    private LinearLayout changePhoneView;
    private TextView phoneView;
    private TextView bindPhoneView;
    private TextView totalView;
    private View submitView;

    /**
     * Rebuilt by each submitOrder, keyed by productId. Items that aren't "stuff" or have no
     * selected attributes get no entry, and when a productId repeats only the last item's list is
     * kept.
     */
    private HashMap<String, ArrayList<AttrValue>> attrMap = new HashMap<>();
    //用于记录订单中所有商品的视图
    private List<CartOrderItemView> itemViews = new ArrayList<CartOrderItemView>();

    /**
     * Static accessors hand cartData and attrMap to code that holds only the activity reference.
     */
    public static CartData getCartData(CartSettleActivity activity) {
        return activity.cartData;
    }

    public static HashMap getAttrMap(CartSettleActivity activity) {
        return activity.attrMap;
    }

    /**
     * Returns without adding views when there is no cart data. Otherwise itemViews ends up in the
     * same order as cartData.items, which submitOrder relies on when it pairs item i with view i.
     */
    private void loadItems() {
        if ((cartData == null) || cartData.items == null) {
            return;
        }
        for (CartItem item : cartData.items) {
            CartOrderItemView itemView = new CartOrderItemView(this, item);
            container.addView(itemView);
            itemViews.add(itemView);
        }
        updateTotal();
    }

    /**
     * With no cached member nothing changes. With a phone, phoneView gets the masked number and
     * bindPhoneView the label for binding a new phone.
     */
    private void showPhone() {
        MemberInfo currentUser = CacheHolder.get(this);
        if (currentUser == null) {
            return;
        }
        if ((currentUser != null) && (currentUser.phone != null)) {
            bindPhoneView.setText(getString(R.string.buy_bind_new_phone_lab));
            bindPhoneView.setVisibility(View.VISIBLE);
            phoneView.setText(CommonUtils.maskMiddle(currentUser.phone));
        } else {
            bindPhoneView.setVisibility(View.VISIBLE);
        }
    }

    final void submitOrder() {
        showProgressDialog("正在提交,请稍后...");
        CreateCartOrderTask submitOrderTask = new CreateCartOrderTask(this);
        List<NameValuePair> nameValuePairs = new ArrayList<>();

        // Cleared first so attributes from an earlier submit attempt don't carry over.
        attrMap.clear();
        int itemSize = cartData.items.size();
        for (int i = 0; i < itemSize; i++) {
            // For item 0 this yields keys such as params[0][product], params[0][amount] and
            // params[0][attrs][<attr id>].
            String prefix = "params[" + i + "]";
            nameValuePairs.add(new BasicNameValuePair(prefix + "[product]", cartData.items.get(i).productId));
            nameValuePairs.add(new BasicNameValuePair(prefix + "[amount]", String.valueOf(cartData.items.get(i).quantity)));
            HashMap<String, AttrValue> attributes = itemViews.get(i).getSelectedAttrs();//每一个商品所选的属性
            //物品才需要传属性
            if (cartData.items.get(i).type.equals("stuff")) {
                if (attributes.size() > 0) {
                    //有属性选择属性
                    ArrayList<AttrValue> list = new ArrayList<>();
                    for (String id : attributes.keySet()) {
                        nameValuePairs.add(new BasicNameValuePair(prefix + "[attrs][" + id + "]", attributes.get(id).id));
                        // An id of "-1" is still sent in the pair above but is not recorded in
                        // attrMap.
                        if (!attributes.get(id).id.equals("-1")) {
                            //定义临时属性
                            AttrValue attrValue = new AttrValue();
                            attrValue.name = attributes.get(id).name;
                            attrValue.id = attributes.get(id).id;
                            if (attributes.get(id).binding) {
                                double price = attributes.get(id).price;
                                // A binding attribute's price scales with quantity: price 2.5 and
                                // quantity 3 store 7.5, while a non-binding one keeps 2.5.
                                attrValue.price = cartData.items.get(i).quantity * price;
                            } else {
                                attrValue.price = attributes.get(id).price;
                            }
                            list.add(attrValue);
                        }
                    }
                    attrMap.put(cartData.items.get(i).productId, list);
                }
            }
        }

        submitOrderTask.execute(nameValuePairs);
    }

    @Override
    public void updateTotal() {
        BigDecimal total = new BigDecimal("0");
        BigDecimal priceDecimal;
        for (CartOrderItemView itemView : itemViews) {
            if (itemView != null) {
                // Going through String.valueOf uses the double's shortest decimal form, so 0.1 and
                // 0.2 add to exactly 0.3 with no binary rounding left over. Null views are
                // skipped.
                priceDecimal = new BigDecimal(String.valueOf(itemView.getTotalPrice()));
                total = total.add(priceDecimal);
            }
        }
        totalView.setText(total.toString() + "元");
    }

    @Override
    protected void onHeaderButtonClick(int action) {
        // Action 5 runs the same checks as the submit view: with no cached member nothing happens,
        // and with no phone the bind dialog shows. Every other action goes to BaseActivity.
        if (action == 5) {
            MemberInfo currentUser = CacheHolder.get(CartSettleActivity.this);
            if (currentUser == null) {
                return;
            } else {
                if (currentUser.phone == null) {
                    bindPhoneDialog.show();
                    return;
                } else {
                    submitOrder();
                }
            }
        } else {
            super.onHeaderButtonClick(action);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.cart_settle);
        setHeaderTitle(R.string.submit_order);
        setRightButtonText("提交订单");

        // Must be read before loadItems. A missing extra leaves cartData null and the list empty.
        cartData = (CartData) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DATA");
        container = (LinearLayout) findViewById(R.id.cart_deal_container);
        changePhoneView = (LinearLayout) findViewById(R.id.change_phone);
        changePhoneView.setOnClickListener(new CartSettleClickListener(this));
        phoneView = (TextView) findViewById(R.id.phone);
        bindPhoneView = (TextView) findViewById(R.id.bind_phone);
        totalView = (TextView) findViewById(R.id.total);
        // Confirming the dialog opens the phone binding screen through
        // CommonUtils.openOrderPhoneBind.
        bindPhoneDialog = new AlertDialog.Builder(this).setMessage("请您先绑定手机号").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.openOrderPhoneBind(CartSettleActivity.this);
            }
        }).create();

        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberInfo user = CacheHolder.get(CartSettleActivity.this);
                if (user == null) {
                    return;
                } else {
                    if (user != null && user.phone == null) {
                        bindPhoneDialog.show();
                        return;
                    } else {
                        submitOrder();
                    }
                }
            }
        });

        // Runs after all views are found, since loadItems writes into container and totalView, and
        // showPhone writes into the phone views.
        loadItems();
        showPhone();
    }

}
