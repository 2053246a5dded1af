/*
 * Backs an image picker grid where position 0 is a fixed info tile and each later position shows
 * one local image file. Every index is therefore shifted by one against the path list. At most one
 * path is selected at a time, held in selectedPath, with the empty string meaning none. Each tap
 * on a check box toggles the selection and reports the new value to the ImageSelectListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.pelsator.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    ImageSelectListener listener;
    /**
     * An empty string rather than null, so the equals comparisons below need no null check.
     */
    String selectedPath = "";
    private List<String> paths;
    private Context context;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public ImageGridAdapter(Context context, ArrayList<String> paths, ImageSelectListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;

        imageLoader = ImageLoader.getInstance();
        // Thumbnails show a placeholder while loading, decode as RGB_565 with power-of-two
        // subsampling, and are cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_image_square) // resource or drawable
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
    }

    public String getPath(int position) {
        // Position 0 or a null list gives null; otherwise position 3, for example, maps to
        // paths.get(2).
        return paths != null && position > 0 ? paths.get(position - 1) : null;
    }

    public void setSelectedPath(String selected) {
        selectedPath = selected;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // One extra cell for the info tile at position 0.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.imagelist_griditem, parent, false);
            ImageGridViewHolder holder = new ImageGridViewHolder(this);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.infoView = (ImageView) view.findViewById(R.id.image_info);
            holder.checkBox = (CheckBox) view.findViewById(R.id.select);
            view.setTag(holder);
        }

        ImageGridViewHolder holder = (ImageGridViewHolder) view.getTag();

        // A recycled view may have been either kind of cell, so both branches set the visibility
        // of all three children.
        if (position == 0) {
            holder.imageView.setVisibility(View.GONE);
            holder.infoView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            final String path = getPath(position);
            imageLoader.displayImage("file://" + path, holder.imageView, displayOptions);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.infoView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            if (selectedPath.equals(path)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // The click handler reads the path from this tag, so it always acts on the cell as
            // currently bound.
            holder.checkBox.setTag(path);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String clickedPath = (String) v.getTag();
                    // Tapping the already selected box clears the selection, and the listener
                    // receives an empty string. Tapping another box selects it and redraws so the
                    // previously checked box unchecks.
                    if (clickedPath.equals(selectedPath)) {
                        selectedPath = "";
                    } else {
                        selectedPath = clickedPath;
                        ImageGridAdapter.this.notifyDataSetChanged();
                    }

                    listener.onImageSelected(selectedPath);
                }
            });
        }

        return view;
    }
}
