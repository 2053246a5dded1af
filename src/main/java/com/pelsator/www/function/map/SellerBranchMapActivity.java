/*
 * Shows a page of seller branches as markers on a map, with a bottom panel that opens the detail
 * screen for whichever seller was last stored. onCreate reads a ResultPage from the intent, sets
 * up the map's zoom and centre, SellerBranchOverlayManager as marker-click listener, zoom buttons
 * and a geocoder, then calls addMarkers to fill overlayOptions and hand them to the overlay
 * manager. The public fields and static accessors expose the map, client, marker, bottom-panel
 * views and seller to other classes. Location options are set in onCreate but the client starts
 * only from onClickLocation.
 */
package com.pelsator.www.function.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;
import com.pelsator.www.function.seller.SellerDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.ResultPage;
import unnamed.Seller;
import unnamed.SellerBranchLocationListener;
import unnamed.SellerBranchOverlayManager;
import unnamed.ValueUtils;

public class SellerBranchMapActivity extends Activity implements OnGetGeoCoderResultListener {

	private MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	private TTtuangouApplication app;

	/**
	 * Holds the activity itself; the toast and getContext use it.
	 */
	private Context context = this;

	public SellerBranchLocationListener locationListener = new SellerBranchLocationListener(this);
	/**
	 * False at start because onCreate configures the location client without starting it.
	 */
	private boolean locating = false;

	GeoCoder geoCoder = null;

	private ResultPage sellerListResult;

	/**
	 * Filled by addMarkers before branchOverlay.addToMap is called; one entry per branch that has
	 * both coordinates.
	 */
	public List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
	/**
	 * Both icons are recycled in onDestroy, after the map view is destroyed.
	 */
	public BitmapDescriptor merchantIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_merchant);
	public BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_default);

	// 底部区域
	private View bottomView;  // 包裹以下所有控件
	private TextView titleView;
	private RatingBar ratingBar;
	private TextView ratingText;
	private TextView addressView;

	private Marker marker;
	Seller seller;
	
	SellerBranchOverlayManager branchOverlay;

	/**
	 * Static accessors give other classes the private state of a given instance; setters return
	 * the value they stored.
	 */
	public static boolean setLocating(SellerBranchMapActivity instance,boolean locating){
		instance.locating = locating;
		return instance.locating;
	}

	public static BaiduMap getBaiduMap(SellerBranchMapActivity instance){
		return instance.baiduMap;
	}
	public static MapView getMapView(SellerBranchMapActivity instance){
		return instance.mapView;
	}
	public static LocationClient getLocationClient(SellerBranchMapActivity instance){
		return instance.locationClient;
	}
	public static Marker getMarker(SellerBranchMapActivity instance){
		return instance.marker;
	}
	public static Marker setMarker(SellerBranchMapActivity instance,Marker marker){
		instance.marker = marker;
		return instance.marker;
	}
	public static View getBottomView(SellerBranchMapActivity instance){
		return instance.bottomView;
	}
	public static Seller setSeller(SellerBranchMapActivity instance, Seller seller){
		instance.seller = seller;
		return instance.seller;
	}
	public static ResultPage getSellerListResult(SellerBranchMapActivity instance){
		return instance.sellerListResult;
	}
	public static TextView getTitleView(SellerBranchMapActivity instance){
		return instance.titleView;
	}
	public static RatingBar getRatingBar(SellerBranchMapActivity instance){
		return instance.ratingBar;
	}
	public static TextView getRatingText(SellerBranchMapActivity instance){
		return instance.ratingText;
	}
	public static TextView getAddressView(SellerBranchMapActivity instance){
		return instance.addressView;
	}
	public static Context getContext(SellerBranchMapActivity instance){
		return instance.context;
	}

	public void onClickBack(View view) {
		finish();
	}

	public void onClickLocation(View view) {
		if (!locating) {
			locating  =true;
			locationClient.start();
			CommonUtils.showToast(context, "正在为您定位");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_branch_map);

		app = (TTtuangouApplication) getApplication();
		
		sellerListResult = (ResultPage)getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_SELLER");

		mapView = (MapView) findViewById(R.id.map_view);

		// 底部区域
		bottomView = findViewById(R.id.bottom_ll);
		// The tap passes whatever seller was last stored through setSeller to the detail screen.
		bottomView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(SellerBranchMapActivity.this), SellerDetailActivity.class);
				intent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", seller);
				startActivity(intent);
			}
		});
		
		titleView = (TextView) findViewById(R.id.title);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		ratingText = (TextView) findViewById(R.id.rating_text);
		addressView = (TextView) findViewById(R.id.address);

		mapView.showZoomControls(false);
		mapView.showScaleControl(false);

		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		
		branchOverlay = new SellerBranchOverlayManager(this, baiduMap);
		baiduMap.setOnMarkerClickListener(branchOverlay);

		// Zoom 16 is set first, then the centre, then zoomBy(0.5f), so the map opens at zoom 16.5
		// whether or not it was centred.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));

		if(app.getLongitude() != null && app.getLatitude() != null){
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(app.getLatitude(), app.getLongitude())));
		}

		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(0.5f));

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);

		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// 完成初始化后，将地图的绘制范围尽量放到最大
				branchOverlay.zoomToSpan();
			}
		});

		findViewById(R.id.btn_zoom_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getBaiduMap(SellerBranchMapActivity.this).animateMapStatus(MapStatusUpdateFactory.zoomIn());
			}
		});

		findViewById(R.id.btn_zoom_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getBaiduMap(SellerBranchMapActivity.this).animateMapStatus(MapStatusUpdateFactory.zoomOut());
			}
		});

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		
		// Markers are added before the location options are configured, and the client is not
		// started here.
		addMarkers();

		// 定位初始化
		LocationClientOption option = new LocationClientOption();
		// 打开GPS
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置制定需要地址
		option.setIsNeedAddress(true);
		// 设置定位间隔
		option.setScanSpan(3000000);
		locationClient.setLocOption(option);
	}

	/**
	 * Does nothing when the page or its list is null; with a non-null list, addToMap runs even if
	 * no branch had coordinates.
	 */
	private void addMarkers() {
		if(sellerListResult != null
				&& sellerListResult.list != null){
			int index = 0;
			for(Seller merchant : sellerListResult.list){
				// Branches without coordinates are skipped. Coordinates that are present but
				// cannot be parsed count as 0.
				if(merchant.longitude != null && merchant.latitude != null){
					overlayOptions.add(
							new MarkerOptions()
									.position(new LatLng(ValueUtils.toDouble(merchant.latitude, 0D),
											ValueUtils.toDouble(merchant.longitude, 0D)))
									.zIndex(index++).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_merchant)));
				}
			}

			branchOverlay.addToMap();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		// A successful result adds a merchant marker at the found location and recentres the map
		// there; null or failed results change nothing.
		if(geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR){
			baiduMap.addOverlay(new MarkerOptions().position(geoCodeResult.getLocation()).icon(merchantIcon));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation()));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

	}

	/**
	 * The location layer is switched off before the map view is destroyed; the shared icons are
	 * recycled afterwards.
	 */
	@Override
	protected void onDestroy() {
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);

		mapView.onDestroy();
		geoCoder.destroy();
		locationClient.stop();
		geoCoder.destroy();

		merchantIcon.recycle();
		defaultIcon.recycle();

		mapView = null;
		super.onDestroy();
	}
}
