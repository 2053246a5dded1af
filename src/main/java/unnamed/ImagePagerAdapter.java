/*
 * Pages through a list of image URIs in the album viewer. It creates one zoomable image page per
 * position and removes the page when the pager destroys it. Each page's loader and options come
 * from DealAlbumActivity, and a tap on any page closes the activity. No page state is saved or
 * restored.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsator.www.R;
import com.pelsator.www.function.album.DealAlbumActivity;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    final DealAlbumActivity activity;

    private ArrayList<String> paths;
    private LayoutInflater inflater;

    /**
     * The raw list is stored as a list of strings, so any other element type fails only when a
     * page reads it.
     */
    public ImagePagerAdapter(DealAlbumActivity activity, ArrayList paths) {
        super();
        this.activity = activity;
        this.paths = paths;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.fragment_album, view, false);
        GestureImageView imageView = (GestureImageView) imageLayout.findViewById(R.id.image);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        DealAlbumActivity.getImageLoader(activity).displayImage(paths.get(position), imageView, DealAlbumActivity.getDisplayOptions(activity));

        view.addView(imageLayout, 0);
        // The page layout itself is the key object, which is why isViewFromObject compares the
        // view with it directly.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
