package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the support-v7 GridLayout, which no registry here serves: the framework's GridLayout. */
public class GridLayout extends android.widget.GridLayout {
    /**
     * Lacks support-v7's Context-only constructor.
     */
    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
