/*
 * Lets the user pick a delivery option for an order. onCreate reads the currently chosen option
 * from the Intent. initViews then shows the loading panel, binds an adapter to a new empty
 * ExpressList's options, wires the item and confirm listeners, and starts ExpressListLoadTask with
 * the order id. The listeners and the task read and replace the list, the selection and the views
 * through the static accessors, and resetSelection clears the selected flag in the adapter's
 * items.
 */
package com.pelsator.www.function.adress;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ExpressAdapter;
import unnamed.ExpressConfirmListener;
import unnamed.ExpressItemClickListener;
import unnamed.ExpressListLoadTask;
import unnamed.ExpressList;
import unnamed.ExpressOption;

public class ExpresesActivirty extends BaseActivity {
	private TextView emptyView;
	private ListView listView;
	private Button useExpressButton;
	private LinearLayout loadingLayout;
	
	private ExpressAdapter adapter;
	private ExpressList expressList;
	/**
	 * The option passed in by the caller through EXTRA_EXPRESS; this is separate from
	 * selectedExpress, which is only assigned through setSelectedExpress.
	 */
	private ExpressOption express;
	private ExpressOption selectedExpress;
	
	private String orderId;
	
	/**
	 * Static accessors expose private state to the listeners and the load task; each setter
	 * returns the value it stored.
	 */
	public static ExpressList setExpressList(ExpresesActivirty activity,ExpressList value) {
		activity.expressList=value;
		return value;
	}
	public static ExpressOption getSelectedExpress(ExpresesActivirty activity) {
		return activity.selectedExpress;
	}
	public static ExpressOption setSelectedExpress(ExpresesActivirty activity,ExpressOption value) {
		activity.selectedExpress=value;
		return value;
	}
	public static void resetSelection(ExpresesActivirty activity) {
		activity.clearSelection();	
	}
	public static ExpressAdapter getAdapter(ExpresesActivirty activity) {
		return activity.adapter;
	}
	public static TextView getEmptyView(ExpresesActivirty activity) {
		return activity.emptyView;
	}
	public static ExpressOption getExpress(ExpresesActivirty activity) {
		return activity.express;
	}
	public static ExpressList getExpressList(ExpresesActivirty activity) {
		return activity.expressList;
	}
	public static LinearLayout getLoadingLayout(ExpresesActivirty activity) {
		return activity.loadingLayout;
	}
	private void initViews() {
		loadingLayout = (LinearLayout) this.findViewById(R.id.data_load);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyView = (TextView) findViewById(R.id.empty);
		listView = (ListView) this.findViewById(R.id.list);
		useExpressButton = (Button) this.findViewById(R.id.use_express);
		useExpressButton.setOnClickListener(new ExpressConfirmListener(this));
		expressList = new ExpressList();
		// The adapter is built over the options list of this initial, empty ExpressList.
		adapter = new ExpressAdapter(this, expressList.options);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ExpressItemClickListener(this));
		// The order id is read as a string extra and sent to the load task as the "order"
		// parameter.
		orderId = getIntent().getStringExtra("com.pelsator.www.intent.extra.ORDER");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("order", orderId));
		new ExpressListLoadTask(this,this).execute(parameters);
	}
	
	private void clearSelection() {
		// Stops after the first selected option, so it undoes a single selection.
		for (int i = 0; i < adapter.getCount(); ++i) {
			if (adapter.getItemAt(i).selected) {
				adapter.getItemAt(i).selected = false;
				break;
			}
		}
	}
	
	@Override
	protected void handleKey(int method) {
		switch (method) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.layout_express_operat);
		super.setHeaderTitle(R.string.select_express);
		express = (ExpressOption) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_EXPRESS");
		initViews();
	}
}
