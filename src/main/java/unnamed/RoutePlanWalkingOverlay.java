/*
 * Walking route overlay for the route-plan map whose start and terminal marker getters both return
 * null instead of an icon.
 */
package unnamed;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.pelsator.www.function.map.RoutePlanMapActivity;

public class RoutePlanWalkingOverlay extends WalkingRouteOverlay{

	final RoutePlanMapActivity activity;
	
	public RoutePlanWalkingOverlay(RoutePlanMapActivity activity,BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public BitmapDescriptor getStartMarker() {
		return null;
	}
	
	@Override
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
	
}
