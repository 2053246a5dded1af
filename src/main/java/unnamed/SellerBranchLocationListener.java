package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.pelsator.www.function.map.SellerBranchMapActivity;

/**
 * Location callback for the branch map; it centres the map on the device position and does not
 * store that position.
 */
public class SellerBranchLocationListener implements BDLocationListener{

	final SellerBranchMapActivity activity;
	
	public SellerBranchLocationListener(SellerBranchMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Cleared first so a new locate request is allowed whatever the outcome.
		SellerBranchMapActivity.setLocating(activity, false);
		// No location, a failed one (none of the fix types) or map view destroyed: report failure and stop
		if (location == null || SellerBranchMapActivity.getMapView(activity) == null
				|| (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeOffLineLocation
				&& location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != BDLocation.TypeCacheLocation)) {
			CommonUtils.showToast(SellerBranchMapActivity.getContext(activity), "定位失败，请重新定位");
			// The client is stopped on failure too, so each locate request yields one callback.
			SellerBranchMapActivity.getLocationClient(activity).stop();
			return;
		}
		
		MyLocationData locationData = new MyLocationData.Builder()
		.accuracy(location.getRadius()).latitude(location.getLatitude())
		.longitude(location.getLongitude()).build();

		// Add location data
		SellerBranchMapActivity.getBaiduMap(activity).setMyLocationData(locationData);
		
		// Move to current location and zoom to 16x
		SellerBranchMapActivity.getBaiduMap(activity).animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		.zoom(16.0f).target(new LatLng(location.getLatitude(), location.getLongitude())).build()));
		
		// Stop the location client after find the location
		SellerBranchMapActivity.getLocationClient(activity).stop();
	}

}
