/*
 * Supplies rows for a list of directory paths inside the popup that owns it. Each row shows the
 * path as its name. When the popup's directories map holds a non-empty list for that path, the row
 * loads the first entry as a local file image and shows the entry count in parentheses. Rows are
 * recycled through a ViewHolder stored as the view's tag. One display options object, built in the
 * constructor, is shared by every row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

class SelectDirAdapter extends BaseAdapter {
	final DirectoryPopupWindow selector;
	List<String> paths;
	Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public String getPath(int i) {
		// Position must lie within paths; no bounds handling is done here.
		return paths.get(i);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change if paths is reordered.
		return position;
	}

	public SelectDirAdapter(DirectoryPopupWindow selector, Context context, List paths) {
		this.selector = selector;
		this.paths = paths;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// RGB_565 and in-sample scaling keep decoded thumbnails small. A placeholder shows while
		// loading, and one image covers both empty URIs and failures.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated only when no recycled view is offered; otherwise the holder from
		// its tag supplies the three views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_select_dir, parent, false);
			viewHolder = new ViewHolder(this);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(getPath(position));

		// show the first image of the directory and the number of its images
		if (selector.directories.containsKey(getPath(position))
				&& selector.directories.get(getPath(position)).size() > 0) {
			imageLoader.displayImage("file://" + selector.directories.get(getPath(position)).get(0),
					viewHolder.imageView, displayOptions);
			viewHolder.countView.setText("(" + selector.directories.get(getPath(position)).size() + ")");
		}
		return convertView;
	}

}
