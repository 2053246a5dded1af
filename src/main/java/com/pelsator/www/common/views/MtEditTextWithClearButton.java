/*
 * Swaps a clear icon into the right compound drawable slot while the box holds text, and treats a
 * touch that lifts over the icon as a tap that empties the box. After each change,
 * afterTextChanged updates the icon and then passes the text to the EditableCallback set by
 * setEditableCallback. Only the most recent callback is kept.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import unnamed.EditableCallback;

/**
 * Text box with a clear button at its right end, shown while it holds text; a tap on the button
 * empties the box. A registered EditableCallback gets the text after every change.
 */
public class MtEditTextWithClearButton extends EditText implements TextWatcher {

    private Drawable clearButton;
    private EditableCallback editableCallback;

    public MtEditTextWithClearButton(Context context) {
        super(context);
        init();
    }

    public MtEditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MtEditTextWithClearButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearButton = getResources().getDrawable(android.R.drawable.ic_delete);
        // setCompoundDrawables draws nothing without bounds, so the icon is given its intrinsic
        // size.
        clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
        addTextChangedListener(this);
        // Text from the constructor's attributes came before the listener was added, so the icon
        // is matched to it once here.
        showClearButton();
    }

    private void showClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        // The other three drawables are kept; only the right one follows the length.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearButton : null, drawables[3]);
    }

    public void setEditableCallback(EditableCallback callback) {
        // A later call replaces the earlier callback, and null turns notification off.
        this.editableCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that ends on the clear button empties the box.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearButton.getIntrinsicWidth()) {
            // The hit area is the icon's width left of the right padding: width 600, padding 20
            // and icon 48 accept any x above 532. This also fires afterTextChanged, so the
            // callback receives the empty text.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        showClearButton();
        // The callback is optional, and until one is set only the icon is updated.
        if (editableCallback != null) {
            editableCallback.onEditableChanged(s);
        }
    }
}
