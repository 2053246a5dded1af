/*
 * Fills a list with route search results, one row per RouteLine, showing duration and distance
 * formatted by CommonUtils. The type fixed at construction decides the rest of the row: 0 expects
 * TransitRouteLine items and shows bus titles plus the total walking distance, while 1 and 2 show
 * a fixed label and hide the walking line. setItems only swaps the list reference, so the view
 * changes only after the caller calls notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.pelsator.www.R;

import java.util.List;

public class RouteLineAdapter<T extends RouteLine> extends BaseAdapter{
	
	private List<T> items;
	private Context context;
	// 0: transit 1: driving 2: walking
	private int type = 0;
	
	public RouteLineAdapter(List<T> items,int type,Context context) {
		this.items = items;
		this.type = type;
		this.context = context;
	}
	
	public T getRouteLine(int position){
		return items.get(position);
	}
	
	public void setItems(List<T> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRouteLine(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and its child views looked up only when there is no view to recycle;
		// recycled rows reuse the holder from their tag.
		if (convertView == null) {
			RouteItemHolder holder = new RouteItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.route_list_item, null);
			holder.roadView = (TextView)convertView.findViewById(R.id.road);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.lengthView = (TextView)convertView.findViewById(R.id.length);
			holder.separator = convertView.findViewById(R.id.lastSeparator);
			holder.walkLengthView = (TextView)convertView.findViewById(R.id.walkLength);
			convertView.setTag(holder);
		}
		RouteItemHolder holder = (RouteItemHolder)convertView.getTag();
		holder.timeView.setText(CommonUtils.formatDuration(getRouteLine(position).getDuration()));
		holder.lengthView.setText(CommonUtils.formatDistanceMeters(getRouteLine(position).getDistance()));
		// Types 1 and 2 hide the separator and walking distance that type 0 shows; any other type
		// leaves those views as they were.
		switch (type) {
		case 0:
			holder.separator.setVisibility(View.VISIBLE);
			holder.walkLengthView.setVisibility(View.VISIBLE);
			// This cast holds only if a type 0 adapter is given TransitRouteLine items; any other
			// RouteLine would throw ClassCastException.
			List<TransitRouteLine.TransitStep> allStep = ((TransitRouteLine)getRouteLine(position)).getAllStep();
			StringBuilder roadBuilder = new StringBuilder();
			int length = 0;
			// Bus step titles are joined with no separator, and walking step distances are summed,
			// e.g. walks of 300 m and 450 m give 750. Steps of any other type add nothing.
			for(TransitRouteLine.TransitStep step:allStep){
				if (TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE == step.getStepType()) {
					roadBuilder.append(step.getVehicleInfo().getTitle());
				}else if(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING == step.getStepType()){
					length+=step.getDistance();
				}
			}
			holder.walkLengthView.setText("步行"+CommonUtils.formatDistanceMeters(length));
			holder.roadView.setText(roadBuilder.toString());
			break;
		case 1:
			holder.separator.setVisibility(View.GONE);
			holder.walkLengthView.setVisibility(View.GONE);
			holder.roadView.setText("驾车路线");
			break;
		case 2:
			holder.separator.setVisibility(View.GONE);
			holder.walkLengthView.setVisibility(View.GONE);
			holder.roadView.setText("步行路线");
			break;
		default:
			break;
		}
		return convertView;
	}
	
}
