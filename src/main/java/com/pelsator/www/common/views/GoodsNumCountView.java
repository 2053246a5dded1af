/*
 * A quantity picker with decrease and increase buttons around an editable number, bounded by a
 * minimum and a maximum worked out in setup. setup must run once, after setListener, because it
 * inflates the layout, wires the buttons and the text watcher, and at once reports unitPrice times
 * the starting count to the listener. Button clicks move currentNum by one within the bounds,
 * write it into the EditText and refresh which buttons are enabled. The static accessors read or
 * write a given view's private bounds, count, context and listener.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsator.www.R;

import unnamed.CommonUtils;
import unnamed.GoodsNumChangeWatcher;
import unnamed.ValueListener;

public class GoodsNumCountView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private ImageView decreaseButton;
    private ImageView increaseButton;
    public EditText numberEdit;
    private int maxNum;
    private int minNum;
    private int currentNum;
    private ValueListener listener;
    /**
     * Set only by the price constructor; the XML constructors leave it at 0, so their reported
     * total is 0.
     */
    private double unitPrice;

    public GoodsNumCountView(Context context, double price) {
        super(context);
        this.context = context;
        unitPrice = price;
    }

    public GoodsNumCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GoodsNumCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public final void setup(int availableCount, int dealLimit, int selectedCount) {
        // dealLimit caps availableCount only when it is positive and smaller. For example, 50
        // available with limit 5 gives 5, 3 available with limit 5 gives 3, and a limit of 0
        // leaves 50.
        maxNum = availableCount > dealLimit && dealLimit > 0 ? dealLimit : availableCount;
        if (dealLimit == 0 && availableCount == 0) {
            // With no counts at all, up to 999 can still be chosen.
            maxNum = 999;
        }
        // The already selected count is the floor, so with selectedCount 0 the count may drop to
        // 0.
        minNum = selectedCount;
        currentNum = 0;
        View view = LayoutInflater.from(context).inflate(R.layout.goods_num_count, this, true);
        decreaseButton = (ImageView) view.findViewById(R.id.decrease_goods_num);
        decreaseButton.setOnClickListener(this);
        increaseButton = (ImageView) view.findViewById(R.id.increase_goods_num);
        increaseButton.setOnClickListener(this);
        numberEdit = (EditText) view.findViewById(R.id.goods_num);
        if (selectedCount > 0) {
            currentNum = selectedCount;
        } else {
            currentNum = 1;
        }
        if (isValidNum(currentNum)) {
            numberEdit.setText(String.valueOf(currentNum));
        }
        numberEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                numberEdit.setFocusableInTouchMode(true);
                return false;
            }
        });
        numberEdit.addTextChangedListener(new GoodsNumChangeWatcher(this));
        // Focus in touch mode stays off until the user touches the field. The touch listener
        // returns false, so the EditText still handles that touch.
        numberEdit.setFocusableInTouchMode(false);
        updateButtonStates();
        listener.onValueChanged(CommonUtils.trimTrailingZeros(unitPrice * currentNum + "") + "");
    }

    private boolean isValidNum(int num) {
        // A maxNum of 0 or less means no upper bound is checked.
        return num >= minNum && (!(maxNum > 0) || num <= maxNum);
    }

    private void updateButtonStates() {

        // With minNum 1 and currentNum 1 the decrease button is disabled; with maxNum 5 and
        // currentNum 5 the increase button is.
        if (maxNum > 0 && currentNum + 1 > maxNum) {
            increaseButton.setEnabled(false);
        } else {
            increaseButton.setEnabled(true);
        }

        if (currentNum - 1 < minNum) {
            decreaseButton.setEnabled(false);
        } else {
            decreaseButton.setEnabled(true);
        }


    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == increaseButton) {
            if (isValidNum(currentNum + 1)) {
                currentNum++;
                numberEdit.setText(String.valueOf(currentNum));
            }
        } else if (view == decreaseButton) {
            if (isValidNum(currentNum - 1)) {
                currentNum--;
                numberEdit.setText(String.valueOf(currentNum));
            }
        }
        updateButtonStates();
    }

    public static int getMaxNum(GoodsNumCountView view) {
        return view.maxNum;
    }

    public static Context getContext(GoodsNumCountView view) {
        return view.context;
    }

    public static int getNumValue(GoodsNumCountView view) {
        return view.currentNum;
    }

    public static int setCurrentNum(GoodsNumCountView view, int currentNum) {
        // Only the field changes. The EditText text and the button states stay as they were until
        // refreshButtons or a click.
        view.currentNum = currentNum;
        return currentNum;
    }

    public static ValueListener getListener(GoodsNumCountView view) {
        return view.listener;
    }

    public static void refreshButtons(GoodsNumCountView view) {
        view.updateButtonStates();
    }
}
