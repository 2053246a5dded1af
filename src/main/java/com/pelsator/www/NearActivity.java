/*
 * Shows a grid of nearby categories. When the application object already holds categories, their
 * names are copied into categoryNames and the loading view is hidden; otherwise the loading view
 * stays up. A CatalogReadyReceiver built with this activity is registered for the catalog-ready
 * action and unregistered in onDestroy, and static accessors expose the name list and adapter to
 * code outside the class. A tap opens CateDealActivity with the cell position, but only once an
 * area and both coordinates are known.
 */
package com.pelsator.www;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.common.views.DragableGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.CatalogReadyReceiver;
import unnamed.NearGridAdapter;
import unnamed.CommonUtils;

public class NearActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private DragableGridView categoryGrid;
	private NearGridAdapter categoryAdapter;
	private List<String> categoryNames;
	private CatalogReadyReceiver catalogReceiver;
	private View loadingView;
	
	public static List getCategoryNames(NearActivity activity) {
		return activity.categoryNames;
	}
	
	public static NearGridAdapter getCategoryAdapter(NearActivity activity) {
		return activity.categoryAdapter;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.deal_near);
        initCategories();
    }
	
	/**
	 * Pairs with the registration in initCategories, which onCreate always reaches.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(catalogReceiver);
    }
	
	/**
	 * The loading view and message are shown first and are hidden only when the category list is
	 * already available.
	 */
	private void initCategories(){
		categoryNames = new ArrayList<String>();
		setTopbarTitle(R.string.topbar_near);
		loadingView = findViewById(R.id.data_load);
        loadingView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.message)).setText("正在加载周边分类,请稍后");
        categoryGrid = (DragableGridView)findViewById(R.id.gridView);
        if(((TTtuangouApplication)getApplication()).getCategories() != null){
        	loadingView.setVisibility(View.GONE);
	        // Copies only each category's name, keeping the application's list order, so grid
	        // positions match indexes in that list.
	        for(int i=0; i<((TTtuangouApplication)getApplication()).getCategories().size(); i++){
				categoryNames.add(((TTtuangouApplication)getApplication()).getCategories().get(i).name);
			}
        }
        categoryAdapter=new NearGridAdapter(this, this);
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(this);
        categoryAdapter.notifyDataSetChanged();
        
        // Registered after the adapter exists, so a broadcast delivered at any point finds the
        // list and adapter set up.
        catalogReceiver = new CatalogReadyReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.htmltuan.www.action.ACTION_CATALOG_OK");
        registerReceiver(catalogReceiver, intentFilter);
	}

	@Override
    protected void updateTopbar(int titleId) {
        // 本页面无需处理
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// All three location values must be non-null; otherwise a short toast asks the user to
		// wait and nothing opens.
		if(((TTtuangouApplication)getApplication()).getSelectedArea() != null && ((TTtuangouApplication)getApplication()).getLatitude() != null 
				&& ((TTtuangouApplication)getApplication()).getLongitude() != null){
			Intent intent = new Intent(this, CateDealActivity.class);
			// The position is sent as an int extra under this exact key, trailing space included,
			// so the receiving screen has to use the same string.
			intent.putExtra("com.pelsator.www.intent.extra.NEAR_CATE ", position);
			startActivity(intent);
		} else {
			CommonUtils.showToast(this, "正在定位,请稍后", Toast.LENGTH_SHORT);
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app rather than only closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
                CommonUtils.exitApp(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
