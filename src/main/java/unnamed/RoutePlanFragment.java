/*
 * Plans transit, driving or walking routes between the device location and a seller, then lists
 * the returned route lines. onCreateView reads the route type and seller from the arguments,
 * creates a RoutePlanSearch with this fragment as its listener, and starts the first search.
 * searchRoute repeats the search in either direction. Results arrive through the three route
 * callbacks, which hide the loading view and fill the adapter. Tapping a row opens the map
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;
import com.pelsator.www.function.map.RoutePlanMapActivity;

import java.util.ArrayList;

public class RoutePlanFragment extends Fragment implements OnGetRoutePlanResultListener {

	/**
	 * Created in onCreateView and destroyed in onDestroyView, so searchRoute must only be called
	 * between those two points.
	 */
	RoutePlanSearch search = null;
	/**
	 * Route mode from the "type" argument: 0 is transit, 1 is driving and 2 is walking. Any other
	 * value starts no search.
	 */
	int type = 0;
	private RouteLineAdapter adapter;
	ListView listView;
	Seller seller;
	View dataLoadView;
	private TTtuangouApplication app;
	/**
	 * Direction of the last search, true for device to seller. It is forwarded to the map activity
	 * on every row tap.
	 */
	boolean fromDevice = true;
	
	/**
	 * Shows the loading view, records the direction and rebuilds both endpoints, using the app and
	 * seller set in onCreateView. When fromDevice is false, the seller becomes the start and the
	 * device becomes the destination.
	 */
	public void searchRoute(boolean fromDevice) {
		dataLoadView.setVisibility(View.VISIBLE);
		this.fromDevice = fromDevice;
		PlanNode from = null;
		PlanNode to = null;
		if (fromDevice) {
			from = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));
			// The seller is placed by coordinates only when both values are non-null. Otherwise it
			// is looked up by address within the current district name.
			if (seller.longitude != null && seller.latitude != null) {
				to = PlanNode.withLocation(new LatLng(ValueUtils.toDouble(seller.latitude, Double.valueOf(0)), 
						ValueUtils.toDouble(seller.longitude, Double.valueOf(0))));
			} else {
				to = PlanNode.withCityNameAndPlaceName(app.getDistricts().name, seller.address);
			}
		} else {
			to = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));
			if (seller.longitude != null && seller.latitude != null) {
				from = PlanNode.withLocation(new LatLng(ValueUtils.toDouble(seller.latitude, Double.valueOf(0)), 
						ValueUtils.toDouble(seller.longitude, Double.valueOf(0))));
			} else {
				from = PlanNode.withCityNameAndPlaceName(app.getDistricts().name, seller.address);
			}
		}
		
		switch (type) {
		case 0: {
			// Only transit planning takes a city, and here it is the current district name.
			search.transitSearch((new TransitRoutePlanOption())
	                .from(from)
	                .city(app.getDistricts().name)
	                .to(to));
			break;
		}
		case 1: {
			search.drivingSearch((new DrivingRoutePlanOption())
	                .from(from)
	                .to(to));
			break;
		}
		case 2: {
			search.walkingSearch((new WalkingRoutePlanOption())
	                .from(from)
	                .to(to));
			break;
		}
		// An unknown type sends no request, so no callback arrives and the loading view stays
		// visible.
		default: break;
		}
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// A missing "type" reads as 0, which selects transit.
		type = bundle.getInt("type");
		seller = (Seller) bundle.getSerializable("seller");
		
		final View layout = inflater.inflate(R.layout.route_list, container, false);
		dataLoadView = layout.findViewById(R.id.data_load);
		dataLoadView.setVisibility(View.VISIBLE);
		search = RoutePlanSearch.newInstance();
		search.setOnGetRoutePlanResultListener(this);
		listView = (ListView) layout.findViewById(R.id.list);
		listView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long id) {
						Intent intent = new Intent(getActivity(), RoutePlanMapActivity.class);
						// The tapped row position goes in ARG1 and fromDevice goes in ISNEWEST,
						// next to the route type and the seller.
						intent.putExtra("com.pelsator.www.intent.extra.TYPE", type);
						intent.putExtra("com.pelsator.www.intent.extra.ARG1", position);
						intent.putExtra("com.pelsator.www.intent.extra.ISNEWEST", fromDevice);
						intent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", seller);
						startActivity(intent);
					}
		});
		
		app = (TTtuangouApplication) getActivity().getApplicationContext();
		
		// The first search always goes from the device to the seller, matching the initial value
		// of fromDevice.
		PlanNode from = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));
		PlanNode to = null;
		if (seller.longitude != null && seller.latitude != null) {
			to = PlanNode.withLocation(new LatLng(ValueUtils.toDouble(seller.latitude, Double.valueOf(0)), 
					ValueUtils.toDouble(seller.longitude, Double.valueOf(0))));
		} else {
			to = PlanNode.withCityNameAndPlaceName(app.getDistricts().name, seller.address);
		}
		
		// The list starts empty and is filled by whichever route callback answers.
		adapter = new RouteLineAdapter(new ArrayList<RouteLine>(), type, getActivity());
		listView.setAdapter(adapter);
		
		switch (type) {
		case 0: {
			search.transitSearch((new TransitRoutePlanOption())
	                .from(from)
	                .city(app.getDistricts().name)
	                .to(to));
			break;
		}
		case 1: {
			search.drivingSearch((new DrivingRoutePlanOption())
	                .from(from)
	                .to(to));
			break;
		}
		case 2: {
			search.walkingSearch((new WalkingRoutePlanOption())
	                .from(from)
	                .to(to));
			break;
		}
		default: break;
		}
		
		return layout;
	}
	@Override
	public void onDestroyView() {
		if (search != null) {
			// Pairs with newInstance in onCreateView. A view created later gets a new search.
			search.destroy();
		}
		super.onDestroyView();
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// The loading view is hidden before any check, so it also disappears on errors that leave
		// the list unchanged.
		dataLoadView.setVisibility(View.GONE);
		// An ambiguous address, any error other than NO_ERROR, and a null route list all leave the
		// current rows in place.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return ;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	if (result.getRouteLines() != null) {
				adapter.setItems(result.getRouteLines());
				adapter.notifyDataSetChanged();
			}
        }
	}
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		dataLoadView.setVisibility(View.GONE);
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return ;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	if (result.getRouteLines() != null) {
				adapter.setItems(result.getRouteLines());
				adapter.notifyDataSetChanged();
			}
        }
	}
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		dataLoadView.setVisibility(View.GONE);
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return ;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	if (result.getRouteLines() != null) {
				adapter.setItems(result.getRouteLines());
				adapter.notifyDataSetChanged();
			}
        }
	}
}
