/*
 * Shows the user's cart as a paged pull list where quantities can be raised, lowered or set to
 * zero, and passes the loaded cart data to the settle screen. Loading uses the base class's
 * requestItems together with the overridden loadItems, which starts LoadCartTask. Quantity changes
 * start ChangeQuantityTask or IncreaseQuantityTask with the item's product id. cartData is shared
 * with the adapter and can be replaced through the static setCartData.
 */
package com.pelsator.www.function.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.pelsator.www.R;
import com.pelsator.www.common.views.base.BaseListActivity;
import com.pelsator.www.function.deal.DealDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CartData;
import unnamed.CartItemActionListener;
import unnamed.CartListAdapter;
import unnamed.ChangeQuantityTask;
import unnamed.IncreaseQuantityTask;
import unnamed.LoadCartTask;

public class CartListActivity extends BaseListActivity implements CartItemActionListener {
	private CartListAdapter adapter;
	private Button submitButton;
	/**
	 * Starts empty so the adapter and click handlers have a non-null cart before the first load.
	 */
	private CartData cartData = new CartData();
	private Context context = this;

	/**
	 * Reloads from the first page whenever a started screen, such as the product detail opened
	 * from a row, returns RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			requestItems(true, null);
		}
	}

	/**
	 * A quantity of "0" first asks for confirmation to delete the item; any other value is applied
	 * at once.
	 */
	@Override
	public void updateItem(final int position, final String quantity) {
		if (quantity.equals("0")) {
			new AlertDialog.Builder(CartListActivity.this)
					.setMessage("确认要删除这个商品吗？")
					.setCancelable(false)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateCartItem(position, quantity);
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
						}
					}).show();
		} else {
			updateCartItem(position, quantity);
		}
	}

	/**
	 * position indexes cartData.items directly; the quantity is sent as the "reduce" parameter
	 * with the item's product id.
	 */
	final void updateCartItem(int position, String quantity) {
		showProgress("正在处理...");
		ChangeQuantityTask task = new ChangeQuantityTask(this, this, position, quantity);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("product_id", cartData.items.get(position).productId));
		pairs.add(new BasicNameValuePair("reduce", quantity));
		task.execute(pairs);
	}

	@Override
	protected void loadItems(List<NameValuePair> pairs) {
		// Copies the pairs so a null argument becomes an empty list and the caller's list is not
		// shared with the task.
		List<NameValuePair> copy = new ArrayList<NameValuePair>();
		if (pairs != null) {
			copy.addAll(pairs);
		}
		new LoadCartTask(this).execute(copy);
	}

	@Override
	protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalCount) {
		// Loads the next page only when the cart is non-empty, more pages remain and the last row
		// is visible; e.g. 20 rows, first visible 15 and 5 visible gives 0, so page pageNow + 1 is
		// requested without clearing the list.
		if (cartData != null && cartData.total != 0 && cartData.pageNow < cartData.pageAll) {
			if (totalCount - (firstVisibleItem + visibleItemCount) == 0) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("page", "" + (cartData.pageNow + 1)));
				requestItems(false, pairs);
			}
		}
	}

	@Override
	protected void resetList() {
		// Gives the adapter a fresh empty cart; the cartData field is not changed here.
		adapter.setCartData(new CartData());
	}

	@Override
	public void increaseQuantity(final int position) {
		showProgress("正在处理...");
		IncreaseQuantityTask task = new IncreaseQuantityTask(this, this, position);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("product_id", cartData.items.get(position).productId));
		task.execute(pairs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.cart_list);
		setTitleLabel("购物车");
		setPullListView(findViewById(R.id.order_list));
		super.onCreate(savedInstanceState);
		submitButton = (Button) findViewById(R.id.submit);
		
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CartListActivity.this, CartSettleActivity.class);
				i.putExtra("com.pelsator.www.intent.extra.EXTRA_DATA", cartData);
				startActivity(i);
			}
		});

		// list item clicked listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are offset by one from cart items: position 0 is ignored and
				// position n opens item n - 1, so only positions 1 to items.size() act.
				if (position > cartData.items.size()  ||  position <= 0) {
					return;
				}
				Intent intent = new Intent(context, DealDetailActivity.class);
				intent.putExtra("com.pelsator.www.intent.extra.DEALID", cartData.items.get(position-1).productId);
				startActivityForResult(intent, 0);
			}

		});

		adapter = new CartListAdapter(context, cartData, this);

		attachAdapter(adapter);
		requestItems(true, null);
	}
	
	

	/**
	 * Static accessors give outside code the private fields. isFetching reads the base class's
	 * refreshing flag, and both refreshList and reloadList call stopLoading.
	 */
	public static Context getContext(CartListActivity activity) {
		return activity.context;
	}

	public static CartData getCartData(CartListActivity activity) {
		return activity.cartData;
	}

	public static CartData setCartData(CartListActivity activity, CartData cartData) {
		activity.cartData = cartData;
		return cartData;
	}

	public static CartListAdapter getAdapter(CartListActivity activity) {
		return activity.adapter;
	}

	public static Button getSubmitButton(CartListActivity activity) {
		return activity.submitButton;
	}

	public static boolean isFetching(CartListActivity activity) {
		return activity.refreshing;
	}

	public static void refreshList(CartListActivity activity) {
		activity.stopLoading();
	}

	public static void reloadList(CartListActivity activity) {
		activity.stopLoading();
	}
}
