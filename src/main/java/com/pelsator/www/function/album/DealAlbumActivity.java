/*
 * Turns the serializable deal in EXTRA_DEAL into a list of image addresses, then builds a black
 * frame with a pager and a counter along the bottom. ImagePagerAdapter and PageIndicatorListener
 * use the list, loader and options through the static accessors. The pager and counter fields are
 * filled, and initViews is run, only by the DealAlbumActivity_ subclass when setContentView is
 * called, so the addresses must be collected before that call.
 */
package com.pelsator.www.function.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelsator.www.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import unnamed.ApiUrls;
import unnamed.ImagePagerAdapter;
import unnamed.PageIndicatorListener;
import unnamed.Product;

/**
 * Pages through a deal's pictures full screen, with a "3/10" counter; a tap closes it.
 */
@EActivity
public class DealAlbumActivity extends Activity {

    /**
     * Bound by DealAlbumActivity_ from the view with this id, so the view built in onCreate must
     * carry it.
     */
    @ViewById(R.id.viewpager)
    ViewPager pager;

    @ViewById(R.id.count)
    public TextView countView;

    private ArrayList<String> imageUrls = new ArrayList<String>();

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    public static ArrayList<String> getImageUrls(DealAlbumActivity activity) {
        return activity.imageUrls;
    }

    public static ImageLoader getImageLoader(DealAlbumActivity activity) {
        return activity.imageLoader;
    }

    public static DisplayImageOptions getDisplayOptions(DealAlbumActivity activity) {
        return activity.displayOptions;
    }

    /**
     * Runs from DealAlbumActivity_.onViewChanged right after setContentView, once both bound views
     * are set.
     */
    @AfterViews
    void initViews() {
        pager.setAdapter(new ImagePagerAdapter(this, imageUrls));
        pager.setOnPageChangeListener(new PageIndicatorListener(this));
        // Shows "1/10" for ten pictures and "0/0" when there are none.
        countView.setText((imageUrls.size() > 0 ? 1 : 0) + "/" + imageUrls.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept with the options for the pager adapter, which reads both through the accessors.
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(false).cacheOnDisc(true).build();

        // The deal's pictures are the image addresses of "imgs"; without any, its cover image
        // (an image id) is shown.
        Product deal = (Product) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DEAL");
        if (deal.tags != null && deal.tags.size() > 0) {
            // Each tag is turned into text with String.valueOf and used as one address, in order.
            for (Object url : deal.tags) {
                imageUrls.add(String.valueOf(url));
            }
        } else if (deal.image != null && deal.image.length() > 0) {
            // Used only when tags is null or empty; a missing or empty image leaves the list empty
            // and the counter at "0/0".
            imageUrls.add(ApiUrls.getInstance(this).getLargeImageUrl(deal.image));
        }

        // A pager with the counter over its bottom edge; the views carry the ids bound above.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        // The same id that pager is bound to; the counter below carries the id bound to countView.
        viewPager.setId(R.id.viewpager);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView counter = new TextView(this);
        counter.setId(R.id.count);
        counter.setTextColor(Color.WHITE);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Must come last: through DealAlbumActivity_ this call binds the views and runs initViews,
        // which reads imageUrls.
        setContentView(root);
    }
}
