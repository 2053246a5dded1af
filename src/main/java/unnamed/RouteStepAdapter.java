/*
 * Lists the steps of one map route and reads each step according to the route type fixed at
 * construction. getView inflates a fresh row on each call. It sets an icon by route type, and for
 * transit also by step type, then shows the step's instructions. The step list is raw, so its
 * elements must be the step class matching routeType or the casts in getView throw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

public class RouteStepAdapter extends BaseAdapter {

	private Context context;
	private List steps;
	private int routeType = 0;

	public RouteStepAdapter(Context context, int routeType) {

		steps = new ArrayList<>();
		this.context = context;
		this.routeType = routeType;
	}

	/**
	 * Replaces the list without notifying observers; call notifyDataSetChanged afterwards, and
	 * note that a null list makes getCount throw.
	 */
	public void setSteps(List steps) {
		this.steps = steps;
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call inflates a new row.
		View view = LayoutInflater.from(context).inflate(R.layout.slider_item,
				null);

		// 0: transit, 1: driving, 2: walking
		switch (routeType) {
		case 0:
			// Bus steps get the bus icon and walking steps the walk icon; other transit step types
			// keep whatever image the layout defines.
			if (TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE == ((TransitRouteLine.TransitStep)getItem(position)).getStepType()) {
				ImageView imageView = (ImageView) view
						.findViewById(R.id.image);
				imageView.setImageResource(R.drawable.ic_map_route_type_bus);
			} else if (TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING == ((TransitRouteLine.TransitStep)getItem(position)).getStepType()) {
				ImageView imageView = (ImageView) view
						.findViewById(R.id.image);
				imageView.setImageResource(R.drawable.ic_map_route_type_walk);
			}
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(((TransitRouteLine.TransitStep)getItem(position)).getInstructions());
			break;
		case 1:
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			imageView.setImageResource(R.drawable.ic_map_route_type_drive);
			// textView, declared in case 0, is still in scope because all cases share one switch
			// block; it is assigned here before use, and imageView is reused the same way in case
			// 2.
			textView = (TextView) view.findViewById(R.id.text);
			textView.setText(((DrivingRouteLine.DrivingStep)getItem(position)).getInstructions());
			break;
		case 2:
			imageView = (ImageView) view.findViewById(R.id.image);
			imageView.setImageResource(R.drawable.ic_map_route_type_walk);
			((TextView) view.findViewById(R.id.text)).setText(((WalkingRouteLine.WalkingStep)getItem(position)).getInstructions());
			break;
		}
		

		// Any other routeType returns the inflated row unbound.
		return view;
	}

}
