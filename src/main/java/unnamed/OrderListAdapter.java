/*
 * Binds an OrderPage to a list with two row types: an order row built in code and held in a
 * ShopItemHolder, and an inflated footer held in an OrderFooterHolder. getCount, getItemViewType
 * and getView keep one rule: the footer, when present, sits at position orders.size(). Images go
 * through the shared ImageLoader with the options built in the constructor, unless no-image mode
 * is on and the device is on a mobile network.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.PointsLoopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * The orders of one tab of the order list: per order its deal's picture and name, the total, the
 * quantity and the chosen spec values, plus a "loading" footer row while more pages remain.
 */
public class OrderListAdapter extends BaseAdapter {

	/**
	 * These are the view types that getItemViewType returns; they must stay below
	 * getViewTypeCount's 2.
	 */
	private final int TYPE_ITEM = 0;
	private final int TYPE_FOOTER = 1;

	private Context context;
	private OrderPage page;
	private boolean noImageMode = false;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * status is the tab's filter; the rows look the same in every tab.
	 */
	public OrderListAdapter(Context context, OrderPage page, String status) {
		this.context = context;
		this.page = page;
		imageLoader = ImageLoader.getInstance();
		// Pictures decode as RGB_565 and are cached in memory and on disc. One placeholder shows
		// while loading, and another shows for an empty URI or a failed load.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	}

	/**
	 * Swaps the data; the caller notifies the list.
	 */
	public void setItems(OrderPage page) {
		this.page = page;
	}

	public void setNoImageMode(boolean noImageMode) {
		this.noImageMode = noImageMode;
	}

	public Order getOrder(int position) {
		return page.orders.get(position);
	}

	@Override
	public int getCount() {
		// Example: 10 orders on page 1 of 3 give 11 rows, with the footer at position 10; on page
		// 3 of 3 they give 10. With no orders the count is 0 even if pages remain.
		int count = page.orders.size();
		// One footer row while pages remain.
		if (count > 0 && page.currentPage < page.pageCount) {
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The footer position has no order, so it yields null.
		return position < page.orders.size() ? getOrder(position) : null;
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
		return position == page.orders.size() ? TYPE_FOOTER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_FOOTER) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
				OrderFooterHolder footerHolder = new OrderFooterHolder(this);
				footerHolder.pointsView = (PointsLoopView) convertView.findViewById(R.id.more);
				convertView.setTag(footerHolder);
			}
			OrderFooterHolder footerHolder = (OrderFooterHolder) convertView.getTag();
			// The text and loop are set on every bind, not only when the footer is created, so a
			// recycled footer starts its animation again.
			footerHolder.pointsView.setText("加载中");
			footerHolder.pointsView.restartLoop();
			return convertView;
		}

		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			ShopItemHolder holder = new ShopItemHolder(this);
			holder.image = new ImageView(context);
			// Sizes here are in pixels; the text column takes the rest of the width through weight
			// 1.
			row.addView(holder.image, new LinearLayout.LayoutParams(160, 120));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			holder.nameView = new TextView(context);
			texts.addView(holder.nameView);
			holder.infoView = new TextView(context);
			texts.addView(holder.infoView);
			holder.countView = new TextView(context);
			texts.addView(holder.countView);
			holder.childContainer = new LinearLayout(context);
			holder.childContainer.setOrientation(LinearLayout.VERTICAL);
			texts.addView(holder.childContainer);
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		}

		ShopItemHolder holder = (ShopItemHolder) convertView.getTag();
		Order order = getOrder(position);
		if (order.product != null) {
			holder.nameView.setText(order.product.type);
			// The image is hidden only when no-image mode is on and the active network is mobile.
			// Otherwise it is made visible again, since a recycled row may have hidden it.
			if (noImageMode && NetworkTypeChecker.isMobile(context)) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(ApiUrls.getInstance(context).getSmallImageUrl(order.product.image),
						holder.image, displayOptions);
			}
		}
		holder.infoView.setText("总价: ￥" + CommonUtils.trimTrailingZeros(order.totalPrice));
		holder.countView.setText("数量: " + order.goodsCount);
		// Rows are recycled, so the spec lines of the row's previous order are removed first.
		holder.childContainer.removeAllViews();
		for (AttrValue attr : order.attrs) {
			TextView attrView = new TextView(context);
			attrView.setText(attr.name);
			holder.childContainer.addView(attrView);
		}
		return convertView;
	}
}
