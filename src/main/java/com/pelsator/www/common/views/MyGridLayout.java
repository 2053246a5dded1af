/*
 * A subclass of the support GridLayout that only forwards the two XML constructors and adds no
 * behaviour of its own.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;

public class MyGridLayout extends GridLayout{

    public MyGridLayout(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public MyGridLayout(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
    }

}
