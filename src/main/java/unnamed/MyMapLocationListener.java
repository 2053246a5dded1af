package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.pelsator.www.function.map.MyMapActivity;

/**
 * Implementation of BDLocationListener for MyMapActivity.
 *
 */

public class MyMapLocationListener implements BDLocationListener{

	final MyMapActivity activity;
	
	/**
	 * Initialize the activity
	 * @param activity
	 */
	public MyMapLocationListener(MyMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Cleared first so a new locate request is allowed whatever the outcome.
		MyMapActivity.setLocating(activity, false);
		// No location, a failed one (none of the fix types) or map view destroyed: report failure and stop
		if (location == null || MyMapActivity.getMapView(activity) == null
				|| (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeOffLineLocation
				&& location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != BDLocation.TypeCacheLocation)) {
			CommonUtils.showToast(activity, "定位失败，请重新定位");
			// The client is stopped on failure too, so each locate request yields one callback.
			MyMapActivity.getLocationClient(activity).stop();
			return;
		}

		MyLocationData locationData = new MyLocationData.Builder()
		.accuracy(location.getRadius()).latitude(location.getLatitude())
		.longitude(location.getLongitude()).build();
		// Location result
		MyMapActivity.setLastLocation(activity,new LatLng(location.getLatitude(), location.getLongitude()));
		// Add location data
		MyMapActivity.getBaiduMap(activity).setMyLocationData(locationData);
		// Move to current location and zoom to 16x
		MyMapActivity.getBaiduMap(activity).animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.zoom(16.0f).target(new LatLng(location.getLatitude(), location.getLongitude())).build()));
		
		// Stop the location client after find the location
		MyMapActivity.getLocationClient(activity).stop();
		
		// Address parts are joined directly; a null part appears as the text "null".
		MyMapActivity.getCenterLocation(activity).setText(location.getCity()+location.getDistrict()+"-"+location.getStreet());
	}

}
