/*
 * A FrameLayout that, from either XML constructor, inflates merchant_view and adds its root
 * LinearLayout as its only child, filling the frame.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelsator.www.R;

public class MerchantView extends FrameLayout {

    private Context context;
    private LinearLayout content;

    public MerchantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateContent();
    }

    public MerchantView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateContent();
    }

    private void inflateContent() {

        LayoutInflater tempInflater = LayoutInflater.from(this.getContext().getApplicationContext());
        // With a null root the inflated view gets no layout params from the XML, so fitting params
        // are set before addView. The cast requires the layout's root to be a LinearLayout.
        content = (LinearLayout) tempInflater.inflate(R.layout.merchant_view, null, false);
        FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        content.setLayoutParams(layoutParams);
        this.addView(content);
    }
}
