package com.pelsator.www.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the deal list rows, used by the row holders for a deal's title.
 */
public class SetTypeTextView extends TextView {

    /**
     * Adds nothing to TextView; its three constructors let it be built in code or inflated from a
     * layout.
     */
    public SetTypeTextView(Context context) {
        super(context);
    }

    public SetTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetTypeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
