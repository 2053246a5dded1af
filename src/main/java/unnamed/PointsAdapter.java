package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.PointsLoopView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Goods of a page with their picture, name, price and description, plus a "loading" footer row
 * while more pages remain.
 */
public class PointsAdapter extends BaseAdapter {

	private final int TYPE_ITEM = 0;
	private final int TYPE_FOOTER = 1;

	private Context context;
	private CollectionList page;

	public PointsAdapter(Context context, CollectionList page) {
		this.context = context;
		this.page = page;
	}

	/**
	 * Swaps the data; the caller notifies the list.
	 */
	public void setData(CollectionList page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		int count = page.items.size();
		if (count > 0 && page.page < page.pageAll) {
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position < page.items.size() ? page.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == page.items.size() ? TYPE_FOOTER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_FOOTER) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
				PointsLoopViewHolder footerHolder = new PointsLoopViewHolder(this);
				footerHolder.loopView = (PointsLoopView) convertView.findViewById(R.id.more);
				convertView.setTag(footerHolder);
			}
			PointsLoopViewHolder footerHolder = (PointsLoopViewHolder) convertView.getTag();
			footerHolder.loopView.setText("加载中");
			footerHolder.loopView.restartLoop();
			return convertView;
		}

		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			ImageTextViewHolder holder = new ImageTextViewHolder(this);
			holder.imageView = new ImageView(context);
			row.addView(holder.imageView, new LinearLayout.LayoutParams(160, 120));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			holder.titleView = new TextView(context);
			texts.addView(holder.titleView);
			holder.priceView = new TextView(context);
			texts.addView(holder.priceView);
			holder.descView = new TextView(context);
			texts.addView(holder.descView);
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		}

		ImageTextViewHolder holder = (ImageTextViewHolder) convertView.getTag();
		Product goods = page.items.get(position);
		ImageLoader.getInstance().displayImage(ApiUrls.getInstance(context).getSmallImageUrl(goods.image), holder.imageView);
		holder.titleView.setText(goods.name);
		holder.priceView.setText(CommonUtils.trimTrailingZeros("" + goods.discount) + "元");
		holder.descView.setText(goods.description);
		return convertView;
	}
}
