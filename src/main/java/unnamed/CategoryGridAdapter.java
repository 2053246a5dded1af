/*
 * Each cell is a vertical LinearLayout built in code, with an ImageView at child 0 and a name
 * TextView at child 1. Recycled cells are found again by those indexes. The picture is loaded
 * asynchronously through the shared ImageLoader, from the small-image URL that ApiUrls builds from
 * the category's image field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Cells of the hot category grid: each category's picture with its name under it.
 */
public class CategoryGridAdapter extends BaseAdapter {

	private Context context;
	private List<Category> categories;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public CategoryGridAdapter(Context context, List<Category> categories) {
		this.context = context;
		this.categories = categories;
		imageLoader = ImageLoader.getInstance();
		// Shows a placeholder while loading and a fallback image when the URI is empty or loading
		// fails. RGB_565 uses two bytes per pixel, where ARGB_8888 uses four. IN_SAMPLE_INT scales
		// images down by an integer factor, and results are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already has both children, so only new cells are built. Every cell gets
		// its image and name set again for the current position.
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.addView(new ImageView(context));
			TextView nameView = new TextView(context);
			nameView.setGravity(Gravity.CENTER);
			cell.addView(nameView);
		}
		Category category = categories.get(position);
		// displayImage loads into the given view, so a recycled cell's old picture is replaced by
		// this position's picture.
		imageLoader.displayImage(ApiUrls.getInstance(context).getSmallImageUrl(category.image),
				(ImageView) cell.getChildAt(0), displayOptions);
		((TextView) cell.getChildAt(1)).setText(category.name);
		return cell;
	}
}
