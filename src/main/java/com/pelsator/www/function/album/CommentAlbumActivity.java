/*
 * Shows the picture of the Comment passed as EXTRA_DATA in a zoomable GestureImageView. The
 * ImageLoader library fetches it from comment.image and shows a placeholder when the address is
 * empty or the load fails. Any tap finishes the screen.
 */
package com.pelsator.www.function.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelsator.www.R;
import com.polites.android.GestureImageView;

import unnamed.Comment;

/**
 * The picture of a review full size, with gesture zoom; a tap closes it.
 */
public class CommentAlbumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standard_image);

        Comment comment = (Comment) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DATA");

        GestureImageView imageView = (GestureImageView) findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // RGB_565 stores two bytes a pixel instead of four, and with memory caching off only the
        // disc cache keeps the file between views.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(false).cacheOnDisc(true).build();
        ImageLoader.getInstance().displayImage(comment.image, imageView, options);
    }
}
