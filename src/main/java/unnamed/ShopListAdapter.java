package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.PointsLoopView;
import com.pelsator.www.common.views.SetTypeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Deals of a page, one row each (picture, name, subtitle, description, price, struck-through
 * original price, tag and sales), plus a "loading" footer row while more pages remain.
 */
public class ShopListAdapter extends BaseAdapter {

	private final int TYPE_ITEM = 0;
	private final int TYPE_FOOTER = 1;

	private Context context;
	private CollectionList page;

	public ShopListAdapter(Context context, CollectionList page) {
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
				ShopFooterHolder footerHolder = new ShopFooterHolder(this);
				footerHolder.pointsView = (PointsLoopView) convertView.findViewById(R.id.more);
				convertView.setTag(footerHolder);
			}
			ShopFooterHolder footerHolder = (ShopFooterHolder) convertView.getTag();
			footerHolder.pointsView.setText("加载中");
			footerHolder.pointsView.restartLoop();
			return convertView;
		}

		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			DealItemHolder holder = new DealItemHolder(this);
			holder.image = new ImageView(context);
			row.addView(holder.image, new LinearLayout.LayoutParams(160, 120));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			holder.titleView = new TextView(context);
			texts.addView(holder.titleView);
			holder.subtitleView = new TextView(context);
			texts.addView(holder.subtitleView);
			holder.descriptionView = new SetTypeTextView(context);
			texts.addView(holder.descriptionView);
			holder.priceView = new TextView(context);
			texts.addView(holder.priceView);
			holder.originalPriceView = new TextView(context);
			holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			texts.addView(holder.originalPriceView);
			holder.tagView = new TextView(context);
			texts.addView(holder.tagView);
			holder.countView = new TextView(context);
			texts.addView(holder.countView);
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		}

		DealItemHolder holder = (DealItemHolder) convertView.getTag();
		Product deal = page.items.get(position);
		ImageLoader.getInstance().displayImage(ApiUrls.getInstance(context).getSmallImageUrl(deal.image), holder.image);
		holder.titleView.setText(deal.name);
		holder.subtitleView.setText(deal.flag);
		holder.descriptionView.setText(deal.description);
		holder.priceView.setText(CommonUtils.trimTrailingZeros("" + deal.discount) + "元");
		holder.originalPriceView.setText(CommonUtils.trimTrailingZeros("" + deal.rating) + "元");
		holder.tagView.setText(deal.tags != null && deal.tags.size() > 0 ? deal.tags.get(0) : "");
		holder.countView.setText("已售" + deal.salesNum);
		return convertView;
	}
}
