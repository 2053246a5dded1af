/*
 * Shows the paths from the EXTRA_DATA list in a full-screen pager built in code, starting at the
 * position in ARG1. AlbumPagerAdapter reads the paths through getImagePaths, and onImageClick
 * finishes the screen.
 */
package com.pelsator.www.function.album;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumPagerAdapter;

/**
 * Pages through local pictures full size, starting at the one given; a tap closes it.
 */
public class AlbumDetailActivity extends FragmentActivity {

    private List<String> imagePaths;

    public static List<String> getImagePaths(AlbumDetailActivity activity) {
        return activity.imagePaths;
    }

    public void onImageClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("com.pelsator.www.intent.extra.EXTRA_DATA");
        // A missing extra gives an empty list, so the adapter never sees null.
        imagePaths = paths != null ? paths : new ArrayList<String>();

        // The pager needs an id for its fragments.
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.viewpager);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        pager.setAdapter(new AlbumPagerAdapter(this, getSupportFragmentManager()));
        // Called after setAdapter, since a pager with no adapter ignores the position; a missing
        // extra starts at the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("com.pelsator.www.intent.extra.ARG1", 0));
    }
}
