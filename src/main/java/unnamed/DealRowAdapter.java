/*
 * Adapts a CollectionList of products into deal rows for a list view. getView inflates a new row
 * for every position and finds its views into a DealViewHolder. It then fills the row from the
 * product at that position: a thumbnail through the shared image loader, one discount label chosen
 * by a fixed precedence, an HTML-stripped title, prices, an optional distance and a sold count.
 * setDeals only swaps the list reference; it does not notify the list's observers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.SetTypeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DealRowAdapter extends BaseAdapter {

	private Context context;
	private CollectionList collection;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * When true, thumbnails are hidden only while the device is on a mobile network.
	 */
	private boolean noImageMode = false;

	/**
	 * Gates the distance text; it appears only when this is true and the product's series is set.
	 */
	public boolean showPromotion = false;

	public DealRowAdapter(Context context, CollectionList data) {

		this.context = context;
		this.collection = data;
		imageLoader = ImageLoader.getInstance();
		initDisplayOptions();
	}

	private void initDisplayOptions() {
		// Shows a placeholder while loading and a fallback image for empty or failed addresses.
		// Bitmaps are decoded as RGB_565 and sampled down, and they are cached in memory and on
		// disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
	}

	public void setDeals(CollectionList data) {
		this.collection = data;
	}

	public Product getDeal(int position) {
		return collection.items.get(position);
	}

	public void setNoImageMode(boolean noImageMode) {
		this.noImageMode = noImageMode;
	}

	@Override
	public int getCount() {
		return collection.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getDeal(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across calls to setDeals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every call inflates a fresh row and a fresh holder, tagged onto the view.
		View view = LayoutInflater.from(context).inflate(
				R.layout.listitem_deal_white, null);

		DealViewHolder holder = new DealViewHolder(this);

		holder.imageView = (ImageView) view.findViewById(R.id.image);
		holder.brandView = (TextView) view.findViewById(R.id.brand);
		holder.distanceView = (TextView) view.findViewById(R.id.distance);
		holder.titleView = (SetTypeTextView) view.findViewById(R.id.title);
		holder.priceView = (TextView) view.findViewById(R.id.price);
		holder.discountView = (TextView) view
				.findViewById(R.id.discount_container);
		holder.originalPriceView = (TextView) view
				.findViewById(R.id.original_price);
		holder.psView = (TextView) view.findViewById(R.id.ps);
		view.setTag(holder);

		holder = (DealViewHolder) view.getTag();
		// The URL is built from the image field.
		String url = ApiUrls.getInstance(context).getSmallImageUrl(
				getDeal(position).image);
		try {
			// An exception from the network check or the loader is printed and skipped, so the
			// rest of the row is still filled.
			if (noImageMode && NetworkTypeChecker.isMobile(context)) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(url, holder.imageView, displayOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The brand field shows the product's salesNum.
		holder.brandView.setText(getDeal(position).salesNum);
		// Defaults before the label choice: the discount label is shown and the original price is
		// hidden, unless the final branch below reverses them.
		holder.discountView.setVisibility(View.VISIBLE);
		holder.originalPriceView.setVisibility(View.GONE);

		// The first true case wins. A remark other than null or "0" comes first. Next come
		// coupons: a single coupon with a score of 0 or less shows that coupon's amount, while
		// anything else (for example one coupon with a score of 2) shows "多优惠+". After that comes
		// a positive score as cashback, then a positive count as the VIP limit.
		if (getDeal(position).remark != null
				&& !getDeal(position).remark.equals("0")) {

			holder.discountView.setText("云购商品");
		}

		else if (getDeal(position).coupons.size() > 0) {
			if (getDeal(position).coupons.size() == 1
					&& getDeal(position).score <= 0)
				holder.discountView.setText("立减"
						+ CommonUtils.trimTrailingZeros(getDeal(position).coupons.get(0).amount+"")
						+ "元");
			else {
				holder.discountView.setText("多优惠+");
			}
		} else if (getDeal(position).score > 0)
			holder.discountView.setText(" 返现"
					+ CommonUtils.trimTrailingZeros(getDeal(position).score+"") + "元");

		else if (getDeal(position).count > 0)
			holder.discountView.setText("限VIP" + getDeal(position).count);
		else {
			// Only when no label applies is the struck-through original price shown in its place.
			holder.discountView.setVisibility(View.GONE);
			holder.originalPriceView.setVisibility(View.VISIBLE);
		}

		// The brand field may contain HTML, and Jsoup's text() keeps only the visible text for the
		// title.
		Document doc = Jsoup.parse(getDeal(position).brand);
		holder.titleView.setText(doc.text());

		holder.priceView.setText(CommonUtils.trimTrailingZeros(getDeal(position).discount+""));
		holder.originalPriceView.setText(CommonUtils.trimTrailingZeros(getDeal(position).rating+"")
				+ "元");
		// Strikes through the original price and antialiases it.
		holder.originalPriceView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		if (showPromotion && getDeal(position).series != null) {
			holder.distanceView.setText(CommonUtils
					.formatDistanceText(getDeal(position).series));
		} else {
			holder.distanceView.setText("");
		}
		// The sold count comes from the product's sort field.
		holder.psView.setText("已售" + getDeal(position).sort);
		return view;
	}

}
