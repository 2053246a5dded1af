/*
 * Backs a list of group-buy items from a GroupBuyList and adds one loading footer row while more
 * pages remain (pageNow < pageAll). getCount caches the item count in dataCount, and getGroupBuy
 * and getItemViewType read that cache, so they rely on getCount having run after the latest
 * setData. getView inflates a row and its holder only when no recycled view is given. It then
 * binds the image, name and status-dependent text, or relabels the footer and restarts its
 * animation. Images load through the shared ImageLoader with memory and disk caching and
 * placeholder drawables.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.PointsLoopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GroupBuyAdapter extends BaseAdapter {

	private Context context;
	private GroupBuyList data;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private boolean noImageMode = false;
	/**
	 * Item count cached by getCount; when the footer is shown, it sits at exactly this position.
	 */
	private int dataCount = 0;

	private final int TYPE_ITEM = 0;
	private final int TYPE_FOOTER = 1;
	private final int TYPE_OTHER = 2;

	public GroupBuyAdapter(Context context, GroupBuyList data) {

		this.context = context;
		this.data = data;
		imageLoader = ImageLoader.getInstance();
		initDisplayOptions();
	}

	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	public GroupBuyItem getGroupBuy(int position) {
		// Returns null for the footer position and beyond, so row binding must only pass positions
		// below dataCount.
		return position >= dataCount ? null : data.items.get(position);
	}

	public void setData(GroupBuyList data) {
		this.data = data;

	}

	@Override
	public int getCount() {
		// A null item list leaves dataCount at its previous value, yet the method still returns 0
		// below.
		if (data.items != null)
			dataCount = data.items.size();
		// Example: 20 items on page 1 of 3 gives 21 rows, the last being the footer; on page 3 of
		// 3 it gives 20.
		if (data.items != null && dataCount > 0)
			return data.pageNow < data.pageAll ? dataCount + 1
					: dataCount;
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getGroupBuy(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Only the item and footer types are counted, so getItemViewType must stay within 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int type = TYPE_ITEM;
		if (position == dataCount)
			type = TYPE_FOOTER;
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = this.getItemViewType(position);
		View view = convertView;
		// A recycled convertView already carries the matching holder in its tag, because ListView
		// only passes back views of the same type.
		if (view == null) {
			switch (viewType) {
			case TYPE_ITEM:
				view = LayoutInflater.from(context).inflate(
						R.layout.listitem_yungou, null);

				GroupBuyViewHolder holder = new GroupBuyViewHolder(this);
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.titleView = (TextView) view.findViewById(R.id.title);
				holder.amountView = (TextView) view.findViewById(R.id.amount);
				holder.resultView = (TextView) view.findViewById(R.id.result);
				holder.statusView = (TextView) view.findViewById(R.id.status);

				view.setTag(holder);
				break;
			case TYPE_FOOTER:
				view = LayoutInflater.from(context).inflate(
						R.layout.list_footer_more, null);

				LoadingFooterHolder footerHolder = new LoadingFooterHolder(this);
				footerHolder.loopView = (PointsLoopView) view
						.findViewById(R.id.more);
				view.setTag(footerHolder);

				break;
			}
		}

		switch (viewType) {
		case TYPE_ITEM:
			GroupBuyViewHolder holder = (GroupBuyViewHolder) view.getTag();
			String url = ApiUrls.getInstance(context).getSmallImageUrl(
					getGroupBuy(position).image);
			try {
				// With noImageMode on and a mobile connection the thumbnail is hidden instead of
				// loaded; any exception is printed and binding goes on with the text.
				if (noImageMode && NetworkTypeChecker.isMobile(context)) {
					holder.imageView.setVisibility(View.GONE);
				} else {
					holder.imageView.setVisibility(View.VISIBLE);
					imageLoader.displayImage(url, holder.imageView,
							displayOptions);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.titleView.setText(getGroupBuy(position).name);
			// Status "1" shows the joined and still-needed counts. Statuses "2" and "3" show the
			// joined count with fixed text and differ only in the status line.
			if (getGroupBuy(position).status != null
					&& getGroupBuy(position).status.equals("1")) {

				holder.amountView.setText("已参与"
						+ getGroupBuy(position).joinCount + "人次");
				holder.resultView.setText("还需" + getGroupBuy(position).remainSalesNum
						+ "人次");
				holder.statusView.setText("等待云购揭晓");
			} else if (getGroupBuy(position).status != null
					&& getGroupBuy(position).status.equals("2")) {

				holder.amountView.setText("已参与"
						+ getGroupBuy(position).joinCount + "人次");
				holder.resultView.setText("已达云购人次");
				holder.statusView.setText("等待云购揭晓");
			} else if (getGroupBuy(position).status != null
					&& getGroupBuy(position).status.equals("3")) {
				holder.amountView.setText("已参与"
						+ getGroupBuy(position).joinCount + "人次");
				holder.resultView.setText("已达云购人次");
				holder.statusView.setText("云购已揭晓");
			}

			break;
		case TYPE_FOOTER:
			LoadingFooterHolder footerHolder = (LoadingFooterHolder) view
					.getTag();

			// The footer label is reset and its animation restarted on every bind.
			footerHolder.loopView.setText("加载中");

			footerHolder.loopView.restartLoop();
			break;
		}

		return view;
	}
}
