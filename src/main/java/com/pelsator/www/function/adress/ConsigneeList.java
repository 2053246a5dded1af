/*
 * Lists the user's saved consignee addresses and lets the user pick, add, edit or delete one.
 * onCreate reads a mode and a current consignee from the Intent, wires the list and button
 * listeners, then initAdapter sets button visibility by mode, binds an empty AddressPage to the
 * adapter and starts ConsigneeListLoadTask. Listeners and the task reach private state through the
 * static accessors and call back into the private dialog methods. Results from the add/edit screen
 * arrive in onActivityResult, which inserts or replaces an entry in the shared AddressPage and
 * refreshes the adapter.
 */
package com.pelsator.www.function.adress;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import unnamed.AddAddressClickListener;
import unnamed.AddressItemClickListener;
import unnamed.AddressItemLongClickListener;
import unnamed.AddressPage;
import unnamed.AddressListAdapter;
import unnamed.Consignee;
import unnamed.ConfirmDeleteListener;
import unnamed.ConsigneeListLoadTask;
import unnamed.ConsigneeOptionsListener;
import unnamed.DeleteCancelListener;
import unnamed.UseConsigneeListener;

public class ConsigneeList extends BaseActivity {
	private AlertDialog operationDialog;
	private Button addAddressButton;
	private Button useAddressButton;
	
	private TextView emptyView;
	private ListView listView;
	private LinearLayout loadingLayout;
	
	private AddressPage addressList;
	
	private AddressListAdapter adapter;
	/**
	 * The consignee most recently inserted from an add result; outside code can also set it
	 * through setLastAdded.
	 */
	private Consignee lastAdded;
	private Consignee consignee;
	/**
	 * Mode from the Intent, 0 by default; it decides which buttons are shown and is passed on to
	 * the adapter.
	 */
	private int type = 0;
	private AlertDialog deleteDialog;
	/**
	 * Labels for the operation menu, stored by outside code through setOperations.
	 */
	private String[] operations;
	
	/**
	 * Static accessors give the listeners and the load task access to this activity's private
	 * fields and private methods.
	 */
	public static  AddressPage getAddressList(ConsigneeList activity) {
		return activity.addressList;
	}
	public static void showDeleteDialog(ConsigneeList activity,
			Consignee consignee) {
		activity.showDeleteDialog(consignee);		
	}
	public static Consignee getConsignee(ConsigneeList activity) {
		return activity.consignee;
	}
	public static String[] setOperations(ConsigneeList activity,
			String[] operations) {
		activity.operations=operations;
		return operations;
	}
	public static void showOperationMenu(ConsigneeList activity,
			Consignee lastConsignee, String[] items) {
	activity.showOperationMenu(lastConsignee, items);	
	}
	public static Consignee setLastAdded(ConsigneeList activity,Consignee value) {
		activity.lastAdded=value;
		return value;
	}
	public static TextView getEmptyView(ConsigneeList activity) {
		return activity.emptyView;
	}
	public static void refreshSelection(ConsigneeList activity) {
		activity.clearSelection();		
	}
	public static AddressListAdapter getAdapter(ConsigneeList activity) {
		return activity.adapter;
	}
	public static LinearLayout getLoadingLayout(ConsigneeList activity) {
		return activity.loadingLayout;
	}
	public static AddressPage setAddressList(ConsigneeList activity,AddressPage value) {
		activity.addressList=value;
		return value;
	}
	public static String[] getOperations(ConsigneeList activity) {
		return activity.operations;
	}
	public static Consignee getLastAdded(ConsigneeList activity) {
		return activity.lastAdded;
	}
	public static int getType(ConsigneeList activity) {
		return activity.type;
	}
	public static AlertDialog getDeleteDialog(ConsigneeList activity) {
		return activity.deleteDialog;
	}
	private void initViews() {
		loadingLayout = (LinearLayout) this.findViewById(R.id.data_load);
		// The loading panel is made visible, with its message, before initAdapter starts the load
		// task.
		loadingLayout.setVisibility(View.VISIBLE);
		((TextView) this.findViewById(R.id.message)).setText("努力加载中...");
		emptyView = (TextView) findViewById(R.id.empty);
		listView = (ListView) this.findViewById(R.id.list);
		listView.setOnItemClickListener(new AddressItemClickListener(this));
		listView.setOnItemLongClickListener(new AddressItemLongClickListener(this));
		useAddressButton = (Button) this.findViewById(R.id.use_address);
		useAddressButton.setOnClickListener(new UseConsigneeListener(this));
		addAddressButton = (Button) this.findViewById(R.id.add_address);
		addAddressButton.setOnClickListener(new AddAddressClickListener(this));
	}
	private void initAdapter() {
		// Mode 0 shows both the use and add buttons, mode 1 shows only the add button, and any
		// other mode leaves both untouched.
		switch (type) {
		case 0:
			useAddressButton.setVisibility(View.VISIBLE);
			addAddressButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			addAddressButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// A fresh, empty AddressPage is bound before loading starts, and the adapter and this
		// activity hold that same page object.
		addressList = new AddressPage();
		adapter = new AddressListAdapter(this, addressList, type);
		listView.setAdapter(adapter);
		new ConsigneeListLoadTask(this,this).execute();
	}
	private void clearSelection() {
		// Only the first selected entry is cleared, and the loop stops there; this undoes a single
		// selection.
		for (int i = 0; i < adapter.getCount(); ++i) {
			if (adapter.getAddress(i).selected) {
				adapter.getAddress(i).selected = false;
				break;
			}
		}
	}
	@Override
	protected void handleKey(int  method) {
		switch (method) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored until initAdapter has created the address page.
		if (addressList != null) {
			switch (resultCode) {
			// Result 2 is a newly added address: the old selection is cleared, and the new address
			// is inserted at the top, marked selected and kept as lastAdded.
			case 2:
				emptyView.setVisibility(View.GONE);
				clearSelection();
				Consignee newConsignee = (Consignee) data.getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE");
				newConsignee.selected = true;
				addressList.addresses.add(0, newConsignee);
				adapter.setAddresses(addressList);
				lastAdded = newConsignee;
				adapter.notifyDataSetChanged();
				break;
			// Result 3 is an edited address: it replaces the entry equal to it at the same
			// position and keeps that entry's selected flag. The lookup relies on Consignee
			// equality.
			case 3:
				Consignee address = (Consignee) data.getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE");
				int pos = addressList.addresses.indexOf(address);
				address.selected = addressList.addresses.get(pos).selected;
				addressList.addresses.remove(pos);
				addressList.addresses.add(pos, address);
				adapter.setAddresses(addressList);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	
	private void showDeleteDialog(final Consignee address) {
		// The positive button deletes through ConfirmDeleteListener with this address, and the
		// neutral button goes to DeleteCancelListener; the dialog is shown immediately.
		deleteDialog = new AlertDialog.Builder(this).setMessage(R.string.confirm_delete_address)
												.setPositiveButton(R.string.delete, new ConfirmDeleteListener(this,address))
												.setNeutralButton(R.string.dialog_btn_cancel, new DeleteCancelListener(this)).show();
		// Closes the operation menu; it must already have been created by showOperationMenu or
		// this throws.
		operationDialog.dismiss();
	}
	
	private void showOperationMenu(Consignee address, String[] operations) {
		// A tapped item is reported to ConsigneeOptionsListener together with the address;
		// touching outside the menu dismisses it.
		operationDialog = new AlertDialog.Builder(this).setTitle(R.string.choose_operation)
				.setItems(operations, new ConsigneeOptionsListener(this,address))
				.create();
		operationDialog.setCanceledOnTouchOutside(true);
		operationDialog.show();
	}
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.layout_address_operation);
		super.setHeaderTitle(R.string.select_address);
		// The mode defaults to 0 when the Intent carries no TYPE extra.
		type = getIntent().getIntExtra("com.pelsator.www.intent.extra.TYPE", 0);
		consignee = (Consignee) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE");
		initViews();
		initAdapter();	
	}
}
