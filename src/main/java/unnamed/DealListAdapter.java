/*
 * Shows a paged list of Product deals, plus a loading footer row while more pages remain. getCount
 * refreshes itemCount, which getDeal and getItemViewType then read, so both reflect the data of
 * the last getCount call. Each deal row loads a small image unless images are hidden on a mobile
 * network, picks one promotion badge, and strips HTML from the brand text for the title. It also
 * shows the price, a struck-through original price, an optional distance and the sold count.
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
import com.pelsator.www.common.views.PointsLoopView;
import com.pelsator.www.common.views.SetTypeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DealListAdapter extends BaseAdapter {
	private CollectionList data;

	private Context context;
	private int itemCount = 0;
	private DisplayImageOptions displayOptions;

	private final int typeItem = 0;
	private final int typeFooter = 1;

	private final int typeCount = 2;

	private ImageLoader imageLoader;
	// 控制二进制图片的加载，想看的时候显示，不想看的时候隐藏
	private boolean hideImages = false;
	/**
	 * Set from outside. When it is false, or the deal's series is null, the distance view is
	 * cleared.
	 */
	public boolean showDistance =false;


	public DealListAdapter(Context context, CollectionList data) {
		this.context = context;
		this.data = data;
		imageLoader = ImageLoader.getInstance();
		initDisplayOptions();
	}
	private void initDisplayOptions() {
		// RGB_565 and IN_SAMPLE_INT decode thumbnails at two bytes per pixel with integer
		// subsampling, which keeps list images small in memory.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	}

	public Product getDeal(int position) {
		return position < itemCount ? data.items.get(position) : null;
	}

	public void setData(CollectionList data) {
		this.data = data;
	}
	public void setHideImages(boolean hidden) {
		hideImages = hidden;
	}
	@Override
	public int getCount() {
		int count = 0;
		if (data.items != null) {
			itemCount = data.items.size();
			if (itemCount > 0) {
				// For example, 10 items on page 2 of 2 give 10 rows with no footer, and an empty
				// or null item list gives 0.
				count = (data.page < data.pageAll) ? itemCount +1 : itemCount;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getDeal(position);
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
		if (position == itemCount)
			type = typeFooter;
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case typeItem:
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_deal, null);
				DealListItemHolder itemHolder = new DealListItemHolder(this);
				itemHolder.image = (ImageView) convertView.findViewById(R.id.image);
				itemHolder.brandView = (TextView) convertView.findViewById(R.id.brand);
				itemHolder.distanceView= (TextView) convertView.findViewById(R.id.distance);
				itemHolder.titleView = (SetTypeTextView) convertView.findViewById(R.id.title);
				itemHolder.priceView = (TextView) convertView.findViewById(R.id.price);
				itemHolder.discountView = (TextView) convertView.findViewById(R.id.discount_container);
				itemHolder.originalPriceView = (TextView) convertView.findViewById(R.id.original_price);
				itemHolder.psView = (TextView) convertView.findViewById(R.id.ps);
				convertView.setTag(itemHolder);
				break;
			case typeFooter:
				convertView = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
				DealFooterHolder moreHolder = new DealFooterHolder(this);
				moreHolder.pointsView = (PointsLoopView) convertView.findViewById(R.id.more);
				convertView.setTag(moreHolder);
				break;
			}
		}
		switch (type) {
		case typeItem:
			DealListItemHolder itemHolder = (DealListItemHolder) convertView.getTag();
			// image is the value passed to build the small image address.
			String url = ApiUrls.getInstance(context).getSmallImageUrl(getDeal(position).image);
			// Exceptions from the network check or the image load are caught and printed, so the
			// row's text still binds.
			try {
				// Images are hidden only when the hide flag is set and the device is on a mobile
				// network at the same time.
				if (hideImages && NetworkTypeChecker.isMobileNetwork(context)) {
					itemHolder.image.setVisibility(View.GONE);
				} else {
					itemHolder.image.setVisibility(View.VISIBLE);
					imageLoader.displayImage(url, itemHolder.image, displayOptions);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			itemHolder.brandView.setText(getDeal(position).salesNum);
			
			// Each bind starts with the badge shown and the original price hidden; only the final
			// branch below swaps back to the original price.
			itemHolder.discountView .setVisibility(View.VISIBLE);
			itemHolder.originalPriceView.setVisibility(View.GONE);
			// Badge priority is a remark other than "0" first, then coupons, then a positive
			// score, then a positive count. coupons must be non-null, because size() is called on
			// it.
			if (getDeal(position).remark!=null && !getDeal(position).remark.equals("0")){
				itemHolder.discountView.setText("云购商品");
			}else if (getDeal(position).coupons.size()>0){
				// A single coupon with no positive score shows its amount. Two or more coupons, or
				// one coupon plus a score, get the generic multi-offer text.
				if (getDeal(position).coupons.size()==1&&getDeal(position).score<=0){
				itemHolder.discountView.setText("立减"+CommonUtils.trimTrailingZeros(""+getDeal(position).coupons.get(0).amount)+"元");
				}else{
					itemHolder.discountView.setText("多优惠+");
				}
					
			}else if(getDeal(position).score>0){			
					itemHolder.discountView.setText(" 返现"+CommonUtils.trimTrailingZeros(""+getDeal(position).score)+"元");				
			}
			else if (getDeal(position).count>0){
				itemHolder.discountView.setText("限VIP"+getDeal(position).count);
			}else {
				itemHolder.discountView.setVisibility(View.GONE);
				itemHolder.originalPriceView.setVisibility(View.VISIBLE);
			}
				
			// brand is parsed as HTML, and text() keeps only the text content, so tags never reach
			// the title.
			Document doc = Jsoup.parse(getDeal(position).brand);
			itemHolder.titleView.setText(doc.text());
			itemHolder.priceView.setText(CommonUtils.trimTrailingZeros("" + getDeal(position).discount));
			itemHolder.originalPriceView.setText(CommonUtils.trimTrailingZeros(""+getDeal(position).rating)+"元");
			// setFlags replaces the paint's flags with strike-through plus anti-aliasing on every
			// bind, even while the view is hidden.
			itemHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			if(showDistance && getDeal(position).series!=null){
				itemHolder.distanceView.setText(CommonUtils.formatDistanceText(getDeal(position).series));		
			}
			else{
				// Clearing the text stops a recycled row from showing another deal's distance.
				itemHolder.distanceView.setText("");
			}
			itemHolder.psView.setText("已售"+getDeal(position).sort);

			break;
		case typeFooter:
			DealFooterHolder moreHolder = (DealFooterHolder) convertView.getTag();
			moreHolder.pointsView.setText("加载中");
			moreHolder.pointsView.restartLoop();
			break;
		}

		return convertView;
	}



}
