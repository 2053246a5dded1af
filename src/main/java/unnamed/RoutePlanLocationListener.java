package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.pelsator.www.function.map.RoutePlanMapActivity;

/**
 * Implementation of BDLocationListener for RoutePlanMapActivity.
 *
 */

public class RoutePlanLocationListener implements BDLocationListener{

	final RoutePlanMapActivity activity;
	
	/**
	 * Initialize the activity
	 * @param activity
	 */
	public RoutePlanLocationListener(RoutePlanMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Cleared first so a new locate request is allowed whatever the outcome.
		RoutePlanMapActivity.setLocating(activity, false);
		// No location or map view destroyed: report failure and stop
		if (location == null || activity.mapView == null) {
			CommonUtils.showToast(activity, "定位失败，请重新定位");
			activity.locationClient.stop();
			return;
		}
		// Only these location types are a fix: they update the stored city, address and coordinates
		// on the app object; any other type is a failure.
		if (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeOffLineLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation
				|| location.getLocType() == BDLocation.TypeCacheLocation) {
			activity.app.setLocatedCity(location.getCity());
			activity.app.setSelectedArea(location.getAddrStr());
			activity.app.setLongitude(location.getLongitude());
			activity.app.setLatitude(location.getLatitude());
		} else {
			CommonUtils.showToast(activity, "定位失败，请重新定位");
			activity.locationClient.stop();
			return;
		}
		MyLocationData locationData = new MyLocationData.Builder()
		.accuracy(location.getRadius()).latitude(location.getLatitude())
		.longitude(location.getLongitude()).build();
		// Location result
		activity.currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
		// Add location data
		activity.baiduMap.setMyLocationData(locationData);
		// When the auto-follow flag is set, this one fix skips moving the map and clears the flag,
		// so the next fix moves the map again.
		if (!RoutePlanMapActivity.getAutoFollow(activity)) {
			// Move to current location and zoom to 16x
			activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.zoom(16.0f).target(new LatLng(location.getLatitude(), location.getLongitude())).build()));
		}else{
			
			RoutePlanMapActivity.setAutoFollow(activity,false);
		}
		
		// Stop the location client after find the location
		activity.locationClient.stop();
	}

}
