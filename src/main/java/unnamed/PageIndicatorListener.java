/*
 * Keeps the album viewer's page counter in step with the pager, showing the one-based page number
 * over the image count.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.pelsator.www.function.album.DealAlbumActivity;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final DealAlbumActivity activity;

    public PageIndicatorListener(DealAlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For example, position 2 with 5 images shows 3/5.
        activity.countView.setText((position + 1) + "/" + DealAlbumActivity.getImageUrls(activity).size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
