/*
 * Supplies one ImageView page per TextItem of an ItemPage, loading the picture from the item's
 * title field and opening a screen on tap. Every position passes through getPosition, which wraps
 * it modulo the item count, so InfiniteImageAdapter can forward any position up to
 * Integer.MAX_VALUE. A tap opens DealDetailActivity with note as the deal id when note is
 * non-empty; otherwise it opens GeneralWebView with value as the address and url as the title.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsator.www.GeneralWebView;
import com.pelsator.www.R;
import com.pelsator.www.function.deal.DealDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DealImageAdapter extends RecyclingPagerAdapter {
	Context context;
	ArrayList<TextItem> items;
	/**
	 * Taken once at construction, so getPosition wraps over the list size at that time; for
	 * example, with 5 items, page 12 shows item 2.
	 */
	private int itemCount;
	/**
	 * Never set to true in this class, so getCount returns the real item count.
	 */
	private boolean infiniteScroll;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	
	public DealImageAdapter(Context context, ItemPage itemPage) {
		this.context = context;
		this.items = itemPage.items;
		this.itemCount = itemPage.items.size();
		this.infiniteScroll = false;
		imageLoader = ImageLoader.getInstance();
		initDisplayOptions();
	}
	
	final int getPosition(int position) {
		return position % itemCount;
	}
	private void initDisplayOptions() {
		// Shows a placeholder while loading and another image for an empty address or a failed
		// load, and caches pictures in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defalut_image_square)
		.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
		.showImageOnFail(R.drawable.list_thumbnail_none_m)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
	}

	@Override
	public View getPageView(final int position, View convertView, final ViewGroup container) {
		ImageHolder holder;
		if (convertView == null) {
			holder = new ImageHolder();
			convertView = holder.image = new ImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		// The listener is replaced on every bind, so a recycled page opens the item at its current
		// position.
		holder.image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent intent;
				
				if (items.get(getPosition(position)).note != null && !items.get(getPosition(position)).note.equals("")){
					intent = new Intent(context,DealDetailActivity.class);
					intent.putExtra("com.pelsator.www.intent.extra.DEALID", items.get(getPosition(position)).note);
				}else{
					intent = new Intent(context,GeneralWebView.class);
					intent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL", items.get(getPosition(position)).value);
					intent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE", items.get(getPosition(position)).url);
				}
				context.startActivity(intent);

			}});
		imageLoader.displayImage(items.get(getPosition(position)).title, holder.image, displayOptions);
		return convertView;
	}

	

	@Override
	public int getCount() {
		return infiniteScroll ? Integer.MAX_VALUE : items.size();
	}
}
