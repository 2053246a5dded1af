/*
 * Shows one local image file in a zoomable gesture view inside the album detail pager. The file
 * path comes from the fragment arguments. onCreateView builds the loader options and inflates the
 * layout. It then routes taps on the image to the host activity and starts an asynchronous load of
 * the file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsator.www.R;
import com.pelsator.www.function.album.AlbumDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.polites.android.GestureImageView;

public class AlbumImageFragment extends Fragment {
    private GestureImageView imageView;

    private String imagePath;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();

        // Images are decoded as RGB_565, which uses two bytes per pixel instead of four, and are
        // scaled to exactly fit the view. They are kept only in the disk cache, not in memory, and
        // are rotated according to EXIF data. An empty or failing URI shows the placeholder
        // thumbnail.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();

        View view = inflater.inflate(R.layout.standard_image, container, false);
        imageView = (GestureImageView) view.findViewById(R.id.image);

        // The cast requires the host to be AlbumDetailActivity; any other host throws
        // ClassCastException when the image is tapped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlbumDetailActivity) getActivity()).onImageClick();
            }
        });

        // The arguments must carry this key, as AlbumPagerAdapter sets it; a fragment created
        // without arguments fails here.
        imagePath = getArguments().getString("com.pelsator.www.intent.extra.EXTRA_DATA");
        imageLoader.displayImage("file://" + imagePath, imageView, displayOptions);

        return view;
    }
}
