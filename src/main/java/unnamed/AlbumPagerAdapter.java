/*
 * Supplies one AlbumImageFragment per image path held by AlbumDetailActivity, passing the path
 * through the fragment arguments under the key the fragment reads. The count and each path are
 * read from the activity's list at the time of each call.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsator.www.function.album.AlbumDetailActivity;

public class AlbumPagerAdapter extends FragmentPagerAdapter {
    final AlbumDetailActivity activity;

    public AlbumPagerAdapter(AlbumDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return AlbumDetailActivity.getImagePaths(activity).size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // each position builds its fragment once.
        Fragment fragment = new AlbumImageFragment();
        Bundle args = new Bundle();
        args.putString("com.pelsator.www.intent.extra.EXTRA_DATA", AlbumDetailActivity.getImagePaths(activity).get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages carry no titles.
        return "";
    }
}
