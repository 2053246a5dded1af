package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.pelsator.www.function.map.SellerLocationMap;

/**
 * Implementation of BDLocationListener for SellerLocationMap.
 *
 */

public class SellerLocationListener implements BDLocationListener {

	/**
	 * Location callback for SellerLocationMap that stores the fix and moves the map to it.
	 */
	final SellerLocationMap map;

	/**
	 * Initialize the SellerLocationMap
	 * @param map
	 */
	public SellerLocationListener(SellerLocationMap map) {
		this.map = map;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Cleared first so a new locate request is allowed whatever the outcome.
		SellerLocationMap.setLocating(map, false);
		// No location or map view destroyed: report failure and stop
		if (location == null || map.mapView == null) {
			CommonUtils.showToast(map, "定位失败，请重新定位");
			map.locationClient.stop();
			return;
		}
		// Only these location types are a fix: they update the app's stored city, address and
		// coordinates; any other type is a failure.
		if (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeOffLineLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation
				|| location.getLocType() == BDLocation.TypeCacheLocation) {
			SellerLocationMap.getApp(map).setLocatedCity(location.getCity());
			SellerLocationMap.getApp(map).setSelectedArea(location.getAddrStr());
			SellerLocationMap.getApp(map).setLongitude(location.getLongitude());
			SellerLocationMap.getApp(map).setLatitude(location.getLatitude());
		} else {
			CommonUtils.showToast(map, "定位失败，请重新定位");
			map.locationClient.stop();
			return;
		}
		
		MyLocationData locationData = new MyLocationData.Builder()
		.accuracy(location.getRadius()).latitude(location.getLatitude())
		.longitude(location.getLongitude()).build();
		// Location result
		map.currentLocation = new LatLng(location.getLatitude(),location.getLongitude());
		
		// Add location data
		map.baiduMap.setMyLocationData(locationData);
		// Move the camera unless the flag asks to skip it once
		if (!SellerLocationMap.isInitialized(map)) {
			map.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
			.zoom(16.0f).target(new LatLng(location.getLatitude(), location.getLongitude())).build()));
		}else{
			SellerLocationMap.setInitialized(map, false);
		}
		
		// Stop the location client after find the location
		map.locationClient.stop();
	}

	
}
