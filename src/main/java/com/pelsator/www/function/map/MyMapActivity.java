/*
 * Shows a Baidu map for locating the user, searching addresses and opening nearby deals. onCreate
 * wires the map view, a location client with its listener, a GeoCoder for forward and reverse
 * geocoding, and a SuggestionSearch for typeahead. Typing in the title bar's search box requests
 * suggestions. Choosing one or pressing Enter geocodes the text and moves a marker there. Panning
 * far enough reverse-geocodes the new centre into the label. The locating flag, lastLocation and
 * the map objects are reached from outside through the static accessors at the end.
 */
package com.pelsator.www.function.map;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.DealActivity;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;

import android.content.Intent;

import unnamed.CommonUtils;
import unnamed.EditableCallback;
import unnamed.MyMapLocationListener;
import unnamed.UserLocation;

public class MyMapActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetSuggestionResultListener
,EditableCallback{
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    TTtuangouApplication app;
    private TextView centerLocation;

    /**
     * Map centre last used for reverse geocoding and for the nearby-deals request. It stays null
     * until setLastLocation is called, and while null the pan handler does nothing.
     */
    LatLng lastLocation;
    private ListView searchList;

    Context context=this;
    public MyMapLocationListener locationListener=new MyMapLocationListener(this);
    /**
     * Starts true because onCreate starts the client itself, so the locate button is ignored until
     * setLocating clears it.
     */
    boolean locating=true;
    GeoCoder geoCoder=null;
    private SuggestionSearch suggestionSearch = null;


    ArrayAdapter<String> suggestionAdapter=null;
    @Override
    public void onEditableChanged(Editable text) {
        // Non-empty text asks for suggestions limited to the app's city name, and empty or null
        // text hides the suggestion list. Without a city yet, only a wait message is shown.
        if (text != null && !text.toString().equals("")){
            if(app.getCityName()!=null){
                suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(text.toString())
                        .city(app.getCityName()));
            }else{
                CommonUtils.showToast(context,"正在获取城市信息，请稍后再试");
            }
        }else{
            searchList.setVisibility(View.GONE);
        }

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按下键盘上的回车键
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
            // Enter geocodes the typed text within the district's name, not the city name used for
            // suggestions. The box is cleared on every Enter press, even when nothing is sent, and
            // the event still goes on to super.
            if(app.getDistricts()==null || app.getDistricts().name==null){
                CommonUtils.showToast(context,"正在获取城市信息，请稍后再试");
            }else{
                geoCoder.geocode(new GeoCodeOption()
                        .city(app.getDistricts().name)
                        .address(titleBar.searchEdit.getText().toString()));
            }
            titleBar.searchEdit.setText("");
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.my_map);
        super.showSearchBar();
        titleBar.searchEdit.setEditableCallback(this);
        app=(TTtuangouApplication)getApplication();
        centerLocation=(TextView)findViewById(R.id.center_location);
        searchList=(ListView)findViewById(R.id.list);
        suggestionAdapter = new ArrayAdapter<String>(this, R.layout.search_history_list_item);
        searchList.setAdapter(suggestionAdapter);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion hides the keyboard, clears the box and geocodes the chosen
                // text within the district, the same path Enter takes.
                InputMethodManager inputMethodManager=(InputMethodManager)MyMapActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(titleBar.searchEdit.getWindowToken(),0);
                titleBar.searchEdit.setText("");
                if(app.getDistricts()==null || app.getDistricts().name==null){
                    CommonUtils.showToast(context,"正在获取城市信息，请稍后再试");
                }else{
                    geoCoder.geocode(new GeoCodeOption()
                            .city(app.getDistricts().name)
                            .address(suggestionAdapter.getItem(position)));
                }
            }
        });
        mapView = (MapView)findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap =mapView.getMap();

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // A new reverse geocode is sent only when the map comes to rest more than 500
                // metres from the last centre, as measured by DistanceUtil. Smaller pans keep the
                // current label. The result arrives in onGetReverseGeoCodeResult.
                if(lastLocation != null && (DistanceUtil.getDistance(mapStatus.target,lastLocation)>500)){
                    lastLocation = mapStatus.target;
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(lastLocation));
                }
            }
        });

        baiduMap.setMyLocationEnabled(true);
        // Zoom 16 is set first and the centre applied separately, so stored coordinates, when both
        // are present, are shown at that zoom. Without them the map keeps its default centre.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
        if(app.getLongitude()!=null && app.getLatitude()!=null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(app.getLatitude(), app.getLongitude())));
        }
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        this.findViewById(R.id.btn_zoom_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
            }
        });
        this.findViewById(R.id.btn_zoom_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
            }
        });
        this.findViewById(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the location client only when no request is outstanding, so repeated
                // taps do not start it again.
                if(!locating){
                    locating=true;
                    locationClient.start();
                    CommonUtils.showToast(MyMapActivity.this,"正在为您定位");
                }
            }
        });
        this.findViewById(R.id.around_deal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lastLocation != null){
                    Intent intent=new Intent(MyMapActivity.this,DealActivity.class);
                    // Passes the current centre to DealActivity as a UserLocation built from
                    // longitude and latitude strings and an empty third value.
                    intent.putExtra("com.pelsator.www.intent.extra.ARG1",new UserLocation(lastLocation.longitude+"",lastLocation.latitude+"",""));
                    startActivity(intent);
                }else{
                    CommonUtils.showToast(MyMapActivity.this,"正在定位，请稍后");
                }
            }
        });
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setScanSpan(3000000);
        locationClient.setLocOption(option);
        // Starts only after the listener is registered and the options set, so the first fix
        // already uses GPS, bd09ll coordinates and address lookup.
        locationClient.start();
        CommonUtils.showToast(this,"正在为您定位");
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
    
    @Override
    protected void onDestroy() {
        // Releases each SDK object created in onCreate. The location client is stopped before the
        // my-location layer is turned off.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        suggestionSearch.destroy();
        mapView.onDestroy();
        geoCoder.destroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        //获取地理编码结果
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.showToast(this,"抱歉，未能找到结果");
        }else {
            // Clearing all overlays first leaves a single marker at the found point, which the map
            // then animates to.
            baiduMap.clear();
            baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_search_position)));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        //获取反向地理编码结果
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.showToast(this,"抱歉，未能找到结果");
        }else {
            // The label joins city and district directly, then a dash and the street. For example,
            // city A, district B and street C give "AB-C".
            centerLocation.setText(result.getAddressDetail().city + result.getAddressDetail().district
                    + "-" + result.getAddressDetail().street);
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // An empty or missing result returns early, so the previous list and its visibility stay
        // as they were.
        if (result == null || result.getAllSuggestions() == null
                || result.getAllSuggestions().size()<=0) {
            return;
        }
        suggestionAdapter.clear();
        searchList.setVisibility(View.VISIBLE);
        for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
            // Suggestions without a key are skipped, so the list can hold fewer rows than the
            // result.
            if (info.key != null)
                suggestionAdapter.add(info.key);
        }
        suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //按下返回按钮，是否显示搜索框
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While suggestions are showing, Back only clears the search box and is consumed.
            // Otherwise it takes the default path.
            if(searchList.getVisibility() == View.VISIBLE){
                titleBar.searchEdit.setText("");
                return  true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These static accessors give code outside the class access to private state, and each setter
     * returns the value it stored.
     */
    public static boolean setLocating(MyMapActivity activity, boolean locating) {
        activity.locating = locating;
        return locating;
    }

    public static MapView getMapView(MyMapActivity activity) {
        return activity.mapView;
    }

    public static LocationClient getLocationClient(MyMapActivity activity) {
        return activity.locationClient;
    }

    public static LatLng setLastLocation(MyMapActivity activity, LatLng lastLocation) {
        activity.lastLocation = lastLocation;
        return lastLocation;
    }

    public static BaiduMap getBaiduMap(MyMapActivity activity) {
        return activity.baiduMap;
    }

    public static TextView getCenterLocation(MyMapActivity activity) {
        return activity.centerLocation;
    }
}
