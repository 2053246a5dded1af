/*
 * Shows a paged list of Ticket coupons, plus a loading footer row while more pages remain.
 * getCount refreshes groupCount from the current page's items, and getCoupon and getItemViewType
 * both read it, so they match the data only after getCount has run. Two view types keep coupon
 * rows and the footer in separate recycling pools.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.PointsLoopView;

public class CouponListAdapter extends BaseAdapter {
	private TicketPage data;

	private Context context;
	/**
	 * Holds the number of coupons in data.items as of the last getCount call; the footer sits at
	 * position groupCount.
	 */
	private int groupCount = 0;		//已获取的数量
	
	private final int typeItem = 0;
	private final int typeFooter = 1;	//加载更多
	
	private final int typeCount = 2;


	public CouponListAdapter(Context context, TicketPage data) {
		this.context = context;
		this.data = data;
	}

	public Ticket getCoupon(int position) {
		// Returns null at the footer position, so callers must not read fields of the result
		// there.
		return position < groupCount ? data.items.get(position) : null;
	}

	public void setData(TicketPage data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (data.items != null) {
			groupCount = data.items.size();
			if (groupCount > 0) {
				
				// A footer row is added only when items exist and pageNow is below pageAll. For
				// example, 20 items on page 1 of 3 give 21 rows, and 20 items on page 3 of 3 give
				// 20.
				count = data.pageNow < data.pageAll ? groupCount + 1 : groupCount;
				
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		
		return typeCount;
	}

	@Override
	public int getItemViewType(int position) {
		int type = typeItem;
		if (position == groupCount)
			type = typeFooter;
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		// The list hands back only a row of the same view type, so the holder cast below matches
		// the layout inflated here.
		if (convertView == null) {
			switch (itemType) {
			case typeItem:
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_coupon_brief, null);
				CouponHolder holder = new CouponHolder(this);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.passwordView = (TextView) convertView.findViewById(R.id.coupon_password);
				holder.orderIdView = (TextView) convertView.findViewById(R.id.order_id);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.countView = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
				break;
			case typeFooter:
				convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
				CouponFooterHolder footerHolder = new CouponFooterHolder(this);
				footerHolder.pointsView = (PointsLoopView) convertView.findViewById(R.id.more);
				convertView.setTag(footerHolder);
				break;
			}
		}
		switch (itemType) {
		case typeItem:
			CouponHolder holder = (CouponHolder) convertView.getTag();
			holder.titleView.setText(""+getCoupon(position).deal.type);
			holder.passwordView.setText("券号:"+getCoupon(position).code+" 密码:"+getCoupon(position).password);
			holder.orderIdView.setText("订单号:"+getCoupon(position).orderId);
			// expireTime is parsed as a number of seconds and multiplied by 1000 into milliseconds
			// before formatting; a non-numeric value makes parseLong throw.
			holder.timeView.setText("有效期至:"+CommonUtils.formatDotDate(Long.parseLong(getCoupon(position).expireTime)*1000));
			holder.countView.setText(getCoupon(position).mutis);
			break;
		case typeFooter:
			CouponFooterHolder footerHolder = (CouponFooterHolder) convertView.getTag();
			// The footer's text and loop are reset each time it is bound, whether it was just
			// inflated or recycled.
			footerHolder.pointsView.setText("加载中");
			footerHolder.pointsView.restartLoop();
			break;
		}
		return convertView;
	}


}
