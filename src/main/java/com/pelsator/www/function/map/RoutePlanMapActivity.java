/*
 * Shows on a map a route between the user's stored position and one seller, and lists the route's
 * steps in a sliding drawer. onCreate reads the seller, the route type (0 transit, 1 driving, 2
 * walking), the wanted route index and the direction from the intent. It builds start and end
 * nodes from the application's coordinates and the seller's coordinates or address, issues one
 * route search and starts the location client. The matching result callback stores one route line
 * and calls drawRoute, which draws the overlay, fills the step list and summary views and opens
 * the drawer. routeType is shared by the search, drawRoute and the step adapter, so drawRoute's
 * casts rely on it matching the search that produced routeLine.
 */
package com.pelsator.www.function.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.RoutePlanDrivingOverlay;
import unnamed.RoutePlanLocationListener;
import unnamed.RoutePlanTransitOverlay;
import unnamed.RoutePlanWalkingOverlay;
import unnamed.RouteStepAdapter;
import unnamed.Seller;
import unnamed.ValueUtils;

public class RoutePlanMapActivity extends Activity implements OnGetRoutePlanResultListener {

	public MapView mapView = null;
	public BaiduMap baiduMap = null;
	OverlayManager overlay = null;

	boolean busy = false;

	/**
	 * Starts true because onCreate starts the location client itself; once it is cleared through
	 * setLocating, onClickLocation may start the client again.
	 */
	private boolean locating = true;
	private boolean autoFollow = true;

	RoutePlanLocationListener locationListener = new RoutePlanLocationListener(this);
	public LatLng currentPosition;

	public TTtuangouApplication app;
	public LocationClient locationClient;

	TextView timeView;
	TextView lengthView;
	TextView roadView;
	ListView stepList;

	RouteStepAdapter stepAdapter;

	SlidingDrawer drawer;

	View belowArrow;
	View aboveArrow;

	Seller seller;

	// 搜索相关
	RoutePlanSearch routeSearch = null;
	RouteLine routeLine;
	/**
	 * Values other than 0, 1 and 2 issue no search, so no result callback and no drawRoute follow.
	 */
	int routeType = 0;  // 路线类型（公交、驾车、步行）
	int routeIndex = 0;  // 当前路线索引

	/**
	 * These static accessors let other classes read and set the private flags of a given instance;
	 * each setter returns the value it stored.
	 */
	public static boolean getAutoFollow(RoutePlanMapActivity instance){
		return instance.autoFollow;
	}
	public static boolean setLocating(RoutePlanMapActivity instance,boolean locating){
		instance.locating = locating;
		return instance.locating;
	}

	public static boolean setAutoFollow(RoutePlanMapActivity instance,boolean autoFollow){
		instance.autoFollow = autoFollow;
		return instance.autoFollow;
	}

	/**
	 * Starts the client only when no locating is in progress, so repeated taps neither restart it
	 * nor repeat the toast.
	 */
	public void onClickLocation(View view) {
		if (!locating) {
			locating = true;
			locationClient.start();
			CommonUtils.showToast(this, "正在为您定位");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity);

		timeView = (TextView) findViewById(R.id.time);
		lengthView = (TextView) findViewById(R.id.length);
		roadView = (TextView) findViewById(R.id.road);
		stepList = (ListView) findViewById(R.id.listview);
		drawer = (SlidingDrawer) findViewById(R.id.sliding);
		belowArrow = findViewById(R.id.below_arror);
		aboveArrow = findViewById(R.id.above_arror);

		// The two listeners keep exactly one arrow visible: belowArrow while the drawer is open,
		// aboveArrow while it is closed.
		drawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				belowArrow.setVisibility(View.VISIBLE);
				aboveArrow.setVisibility(View.GONE);
			}
		});

		drawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				belowArrow.setVisibility(View.GONE);
				aboveArrow.setVisibility(View.VISIBLE);
			}
		});
		
		// 获取商家
		// The seller extra is read again further down, and that second read is the one the route
		// search uses. If the extra is missing, seller is null and the seller field checks below
		// will throw.
		seller =(Seller)getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_SELLER");
		// 获取路线类型
		routeType = getIntent().getIntExtra("com.pelsator.www.intent.extra.TYPE", 0);

		app = (TTtuangouApplication) getApplication();

		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mapView = (MapView) findViewById(R.id.map_view);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);

		mapView.showScaleControl(false);

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);

		// 启动定位和图层
		baiduMap.setMyLocationEnabled(true);

		BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_current_position);
		MyLocationConfiguration config = new MyLocationConfiguration(LocationMode.NORMAL, false, currentMarker);
		baiduMap.setMyLocationConfigeration(config);

		// The map is centred on the stored position only when both coordinates exist; otherwise it
		// keeps the view it opened with.
		if (app.getLongitude() != null && app.getLatitude() != null) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(app.getLatitude(), app.getLongitude())));
		}

		// 设置 adapter
		stepAdapter = new RouteStepAdapter(this, routeType);
		// The adapter is created empty with the route type; steps arrive later through setSteps in
		// drawRoute.
		stepList.setAdapter(stepAdapter);

		// 路线索引，若intent没有传入，则默认为 0
		// The ARG1 extra picks which of the returned route lines to show. The result callbacks
		// fall back to 0 when it is out of range: with 2 lines and index 5, line 0 is shown.
		routeIndex = getIntent().getIntExtra("com.pelsator.www.intent.extra.ARG1", 0);

		// 为 true 时从我的位置到商家，否则从商家到我的位置
		boolean fromMyLocation = getIntent().getBooleanExtra("com.pelsator.www.intent.extra.ISNEWEST", true);

		// 获取商家
		seller =(Seller)getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_SELLER");

		// The listener is registered before any search is issued, so every result reaches the
		// callbacks below.
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);

		// A route is requested only when the application holds a position, city id and city name;
		// otherwise the screen shows just the map and the location layer.
		if (app.getLongitude() != null && app.getLatitude() != null && app.getCityId() != null && app.getCityName() != null) {
			PlanNode startNode;
			PlanNode endNode;
			if(fromMyLocation){
				// LatLng takes latitude first, so the seller's latitude and longitude strings are
				// converted in that order as well.
				startNode = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));  // 获取我的地址
				// 判断商家是否有坐标，如果有，以坐标为主。如果没有，则用地址。
				if (seller.longitude != null && seller.latitude != null) {
					endNode = PlanNode.withLocation(new LatLng(ValueUtils.toDouble(seller.latitude, 0d), ValueUtils.toDouble(seller.longitude, 0d)));  // 获取商家地址
				} else {
					endNode = PlanNode.withCityNameAndPlaceName(app.getCityName(), seller.address);
				}
			} else {
				// Same node choice as above with the roles swapped, giving a route from the seller
				// to the user.
				endNode = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));  // 获取我的地址

				// 判断商家是否有坐标，如果有，以坐标为主。如果没有，则用地址。
				if (seller.longitude != null && seller.latitude != null) {
					startNode = PlanNode.withLocation(new LatLng(ValueUtils.toDouble(seller.latitude, 0d), ValueUtils.toDouble(seller.longitude, 0d)));  // 获取商家地址
				} else {
					startNode = PlanNode.withCityNameAndPlaceName(app.getCityName(), seller.address);
				}
			}

			// Only the transit search is given the city name; driving and walking take just the
			// two nodes.
			switch (routeType) {
			case 0:
				// 设置公交路线规划配置参数
				routeSearch.transitSearch(
					(new TransitRoutePlanOption())
						.from(startNode)
						.city(app.getCityName())
						.to(endNode)
				);
				break;
			case 1:
				// 设置驾车路线规划配置参数
				routeSearch.drivingSearch(
					(new DrivingRoutePlanOption())
						.from(startNode)
						.to(endNode)
				);
				break;
			case 2:
				// 设置步行路线规划配置参数
				routeSearch.walkingSearch(
						(new WalkingRoutePlanOption())
								.from(startNode)
								.to(endNode)
				);
				break;
			}
		}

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
		// Options must be set before start is called so that the first fix already uses them.
		locationClient.setLocOption(option);

		// 定位SDK开始定位
		locationClient.start();
	}

	/**
	 * The location layer is switched off while the map is still alive; the map view is destroyed
	 * before the client stops and the search is released.
	 */
	@Override
	protected void onDestroy() {
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);

		mapView.onDestroy();
		locationClient.stop();
		// 释放检索
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		mapView = null;

		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Only NO_ERROR draws a route; ambiguous endpoints and every other error code leave the
		// map and the drawer unchanged.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点有歧义，不处理
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			// Falls back to the first line when the requested index is beyond the result list.
			int index = this.routeIndex < result.getRouteLines().size() ? this.routeIndex : 0;
			routeLine = result.getRouteLines().get(index);

			drawRoute();

		}
	}

	/**
	 * Same handling as the driving callback, applied to transit lines.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点有歧义，不处理
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			int index = this.routeIndex < result.getRouteLines().size() ? this.routeIndex : 0;
			routeLine = result.getRouteLines().get(index);

			drawRoute();

		}
	}

	/**
	 * Same handling as the driving callback, applied to walking lines.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点有歧义，不处理
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			int index = this.routeIndex < result.getRouteLines().size() ? this.routeIndex : 0;
			routeLine = result.getRouteLines().get(index);

			drawRoute();

		}
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	/*
	 * 将搜索到的路线绘制在地图上
	 */
	private void drawRoute(){
		// 根据不同的路线类型，绘制不用的路线
		switch (routeType) {
		case 0:
			// Each case makes its overlay the map's marker-click listener and keeps it in overlay;
			// setData casts routeLine to the type implied by routeType.
			TransitRouteOverlay transitRouteOverlay = new RoutePlanTransitOverlay(this, baiduMap);

			baiduMap.setOnMarkerClickListener(transitRouteOverlay);
			overlay = transitRouteOverlay;

			transitRouteOverlay.setData((TransitRouteLine) routeLine);
			transitRouteOverlay.addToMap();
			transitRouteOverlay.zoomToSpan();

			// The road text joins the titles of bus-line steps with no separator: bus steps titled
			// A and B give AB, and walking steps add nothing.
			StringBuilder builder = new StringBuilder();
			List<TransitRouteLine.TransitStep> transitSteps = (List<TransitRouteLine.TransitStep>)routeLine.getAllStep();
			for(TransitRouteLine.TransitStep step : transitSteps){
				if(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE == step.getStepType()){
					builder.append(step.getVehicleInfo().getTitle());
				}
			}

			roadView.setText(builder.toString());
			break;
		case 1:
			DrivingRouteOverlay drivingRouteOverlay = new RoutePlanDrivingOverlay(this, baiduMap);

			overlay = drivingRouteOverlay;
			baiduMap.setOnMarkerClickListener(drivingRouteOverlay);

			drivingRouteOverlay.setData((DrivingRouteLine) routeLine);
			drivingRouteOverlay.addToMap();
			drivingRouteOverlay.zoomToSpan();
			roadView.setText("驾车路线");
			break;
		case 2:
			WalkingRouteOverlay walkingRouteOverlay = new RoutePlanWalkingOverlay(this, baiduMap);

			baiduMap.setOnMarkerClickListener(walkingRouteOverlay);
			overlay = walkingRouteOverlay;

			walkingRouteOverlay.setData((WalkingRouteLine) routeLine);
			walkingRouteOverlay.addToMap();
			walkingRouteOverlay.zoomToSpan();
			roadView.setText("步行路线");
			break;
		default:
			break;
		}
		// The adapter must be notified after its steps are replaced, or the list keeps showing the
		// old rows.
		stepAdapter.setSteps(routeLine.getAllStep());
		stepAdapter.notifyDataSetChanged();

		// The drawer is opened so the new steps are in view right after drawing.
		drawer.open();

		// 设置总路线的详情
		timeView.setText(CommonUtils.formatDuration(routeLine.getDuration()));
		lengthView.setText(CommonUtils.formatDistanceMeters(routeLine.getDistance()));
	}// end_drawRoute()

}
