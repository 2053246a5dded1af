/*
 * Shows one seller on a Baidu map and estimates the travel time to it. onCreate reads the Seller
 * from the intent and centres the map on the position cached in the application. When that
 * position and a district name exist, it locates the seller, by reverse geocoding its coordinates
 * or geocoding its address, and starts a transit or walking route search. The geocode callbacks
 * draw a pin with an address bubble, and the route callbacks fill time_cost. The panel listeners
 * read currentLocation, seller and transitMode to open RoutePlanActivity.
 */
package com.pelsator.www.function.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;

import unnamed.CommonUtils;
import unnamed.Seller;
import unnamed.SellerLocationListener;
import unnamed.ValueUtils;

public class SellerLocationMap extends Activity implements OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {
    public MapView mapView;
    public BaiduMap baiduMap;
    /**
     * The user's current position; while it is null the panel listeners only show a toast instead
     * of opening route planning.
     */
    public LatLng currentLocation;
    public LocationClient locationClient;
    /**
     * Set in onCreate from the intent and read by the panel listeners, which forward it to
     * RoutePlanActivity.
     */
    Seller seller;
    /**
     * Created with the activity and registered on locationClient in onCreate to receive its fixes.
     */
    SellerLocationListener locationListener = new SellerLocationListener(this);
    GeoCoder geoCoder = null;
    RoutePlanSearch routePlanSearch = null;
    private TTtuangouApplication app;
    /**
     * True while a location request runs; onClickLocation restarts the client only when this is
     * false, and setLocating lets code outside the class change it.
     */
    private boolean locating = true;
    private boolean initialized = true;

    /**
     * Chooses transit or walking for the first route search and decides which codes the first and
     * third panels send; onCreate clears it when the seller is under 500 m away.
     */
    boolean transitMode = true;

    // Static accessors for the private state
    public static boolean setLocating(SellerLocationMap map, boolean locating) {
        // These static helpers expose private fields to code holding a SellerLocationMap
        // reference; each setter returns the value it just stored.
        map.locating = locating;
        return locating;
    }

    public static TTtuangouApplication getApp(SellerLocationMap map) {
        return map.app;
    }

    public static boolean setInitialized(SellerLocationMap map, boolean initialized) {
        map.initialized = initialized;
        return initialized;
    }

    public static boolean isInitialized(SellerLocationMap map) {
        return map.initialized;
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickLocation(View view) {
        // Taps during a running request are ignored, so the client is not restarted and the toast
        // is not repeated.
        if (!locating) {
            locating = true;
            locationClient.start();
            CommonUtils.showToast(this, "正在为您定位");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The seller arrives under the ARG1 extra key, but the panels forward it to
        // RoutePlanActivity under EXTRA_SELLER.
        seller = (Seller) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.ARG1");
        app = (TTtuangouApplication) this.getApplication();
        setContentView(R.layout.poi_map_activity);
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // Shows the device position with a custom indicator in NORMAL mode, with direction display
        // turned off.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false,
                BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_current_position)));
        // Zoom is applied as its own status update, then the centre moves separately, so zoom 16
        // holds even when no cached position exists.
        MapStatus mapStatus = new MapStatus.Builder().zoom(16).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        // Both coordinates must be present; otherwise the map keeps its default centre.
        if (app.getLongitude() != null && app.getLatitude() != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(app.getLatitude(), app.getLongitude())));
        }

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        // Both search objects report to this activity through the callbacks below, so they are
        // created and wired before any request in the block that follows.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        findViewById(R.id.first_panel).setOnClickListener(new FirstPanelListener(this));
        findViewById(R.id.second_panel).setOnClickListener(new SecondPanelListener(this));
        findViewById(R.id.third_panel).setOnClickListener(new ThirdPanelListener(this));
        // 路径规划
        if (app.getLongitude() != null && app.getLatitude() != null && app.getDistricts() != null && app.getDistricts().name != null) {
            PlanNode startNode = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));
            PlanNode endNode;

            if (seller.longitude != null && seller.latitude != null) {
                if (DistanceUtil.getDistance(new LatLng(app.getLatitude(), app.getLongitude()), new LatLng(ValueUtils.toDouble(seller.latitude, 0D), ValueUtils.toDouble(seller.longitude, 0D))) < 500) {
                    ImageView firstButton = (ImageView) findViewById(R.id.first_button);
                    firstButton.setImageResource(R.drawable.walk_on);
                    TextView firstButtonText = (TextView) findViewById(R.id.first_button_text);
                    firstButtonText.setText("步行");
                    ImageView thirdButton = (ImageView) findViewById(R.id.third_button);
                    thirdButton.setImageResource(R.drawable.bus_on);
                    TextView thirdButtonText = (TextView) findViewById(R.id.third_button_text);
                    thirdButtonText.setText("公交");
                    transitMode = false;
                }
                // With coordinates, the seller is reverse geocoded to get an address for the
                // bubble and routed to by exact point; without them, its address is geocoded in
                // the district city and routed to by place name.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(ValueUtils.toDouble(seller.latitude, 0D), ValueUtils.toDouble(seller.longitude, 0D))));
                endNode = PlanNode.withLocation(new LatLng(ValueUtils.toDouble(seller.latitude, 0D), ValueUtils.toDouble(seller.longitude, 0D)));
            } else {
                geoCoder.geocode(new GeoCodeOption().city(app.getDistricts().name).address(seller.address));
                endNode = PlanNode.withCityNameAndPlaceName(app.getDistricts().name, seller.address);
            }
            // Transit search is given the district as its city; walking search takes only the two
            // nodes.
            if (transitMode) {
                routePlanSearch.transitSearch(new TransitRoutePlanOption().from(startNode).city(app.getDistricts().name).to(endNode));
            } else {
                routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
            }
        }
        // Options are set before start so the first fix uses them: GPS on, bd09ll coordinates to
        // match the Baidu map, and address details requested.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // Scan span is in milliseconds, so 3,000,000 asks for a repeat fix only every 50 minutes.
        option.setScanSpan(3000000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        // The location layer is turned off before the map view is destroyed, and mapView is nulled
        // afterwards so the released view is not reused.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        geoCoder.destroy();
        locationClient.stop();
        geoCoder.destroy();
        routePlanSearch.destroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error ends with a toast and leaves the map unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing removes earlier overlays so this seller pin is the only one shown.
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_merchant)));
        View infoMarkerView = getLayoutInflater().inflate(R.layout.poi_address_map_layout, null);
        TextView addressText = (TextView) infoMarkerView.findViewById(R.id.address_text);
        addressText.setText(result.getAddress());
        // The inflated address view becomes a bitmap anchored at the result location with a
        // y-offset of 0, then the map centres on that point.
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoMarkerView), result.getLocation(), 0, new GeoCodeInfoWindowListener(this));
        baiduMap.showInfoWindow(infoWindow);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Same drawing as onGetGeoCodeResult, but the address comes from the reverse lookup of the
        // seller's coordinates.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_merchant)));
        View infoMarkerView = getLayoutInflater().inflate(R.layout.poi_address_map_layout, null);
        TextView addressText = (TextView) infoMarkerView.findViewById(R.id.address_text);
        addressText.setText(result.getAddress());
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoMarkerView), result.getLocation(), 0, new ReverseGeoCodeInfoWindowListener(this));
        baiduMap.showInfoWindow(infoWindow);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // An ambiguous-address result and any other error leave time_cost unchanged; only a result
        // without error is used.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first returned route is read; a duration of 0 or less skips the update so
            // the layout text stays.
            RouteLine routeLine = result.getRouteLines().get(0);
            if (routeLine.getDuration() > 0) {
                TextView timeCost = (TextView) findViewById(R.id.time_cost);
                timeCost.setText("约" + CommonUtils.formatDuration(routeLine.getDuration()));
            }
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Walking time is formatted with formatCountdown, while transit time uses
            // formatDuration.
            WalkingRouteLine routeLine = result.getRouteLines().get(0);
            if (routeLine.getDuration() > 0) {
                TextView timeCost = (TextView) findViewById(R.id.time_cost);
                timeCost.setText("约" + CommonUtils.formatCountdown(routeLine.getDuration()));
            }
        }
    }

    @Override
    protected void onPause() {
        // The MapView is told of pause and resume so it follows the activity lifecycle.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
}
