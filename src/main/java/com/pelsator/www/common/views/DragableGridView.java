/*
 * A GridView that lets vertical over-scroll reach a fixed distance of 100 density-independent
 * pixels, converted to pixels once at construction.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DragableGridView extends GridView {

    private Context context;
    private int maxOverScrollY;

    public DragableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverScrollDistance();
    }
    public DragableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverScrollDistance();
    }

    private void initOverScrollDistance(){
        final float density = context.getResources().getDisplayMetrics().density;
        // For example, a density of 2.0 gives 200 pixels.
        maxOverScrollY = (int) (density * 100);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The parameter of the same name is ignored and this.maxOverScrollY takes its place, while
        // the horizontal limit passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, this.maxOverScrollY, isTouchEvent);
    }

}
