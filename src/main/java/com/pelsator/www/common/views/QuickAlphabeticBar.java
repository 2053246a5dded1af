/*
 * A vertical index bar that draws 27 characters, a star followed by A to Z, in equal slots down
 * its height, and reports the slot under the finger to a SideBarListener. dispatchTouchEvent
 * handles all touches: it sets the touching flag and invalidates. onDraw then paints a rounded
 * translucent highlight behind the letters while touching is true. setTouchEnabled only silences
 * the listener, and the highlight still follows touches.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SideBarListener;

public class QuickAlphabeticBar extends View {

    private float letterHeight = 0;
    private float textSize = 0;
    private char[] letters = "*ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private Paint textPaint;
    private Paint highlightPaint = null;
    private Path highlightPath = null;
    private boolean touching = false;
    private boolean enabled = true;

    private PathEffect cornerEffect = null;

    private SideBarListener listener;

    public void setOnLetterListener(SideBarListener listener) {
        this.listener = listener;
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#40000000"));

        cornerEffect = new CornerPathEffect(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(letters == null) {
            return;
        }

        int h = this.getHeight();
        int w = this.getWidth();
        // Both operands are ints, so the remainder is dropped. A height of 550 pixels gives 20
        // pixel slots, the same as a height of 540.
        letterHeight = h / letters.length;

        if (touching) {
            // The path is built once from the first drawn size and then reused, so it does not
            // follow later size changes.
            if (highlightPath == null) {
                //初始化正方形的边框
                int side = getWidth();
                int height = getHeight();
                Path path = new Path();
                path.moveTo(0, 0);
                path.lineTo(side, 0);
                path.lineTo(side, height);
                path.lineTo(0, height);
                path.lineTo(0, 0);
                // Drawing the first edge again makes the start corner an inner point of the path,
                // so the corner effect rounds it like the other three.
                path.lineTo(side, 0);
                highlightPath = path;
            }
            highlightPaint.setPathEffect(cornerEffect);
            canvas.drawPath(highlightPath, highlightPaint);
        }

        // Draw letter
        if (textSize <= 0)
            textSize = letterHeight * 0.8f;
        // The size chosen on the first draw, 80 percent of that slot height, is kept for all later
        // draws.
        textPaint.setTextSize(textSize);
        int i = 0;
        for (char element : letters) {
            float posX = w / 2
                    - textPaint.measureText(String.valueOf(element)) / 2;
            // Each baseline sits at the bottom of its slot and is raised by a tenth of the slot
            // when drawn. With 20 pixel slots, the first letter's baseline is at 18.
            float posY = letterHeight * i + letterHeight;
            //绘制字母
            canvas.drawText(String.valueOf(element), posX,
                    posY - 0.1f * letterHeight, textPaint);
            i++;
        }

    }

    public void setTouchEnabled(boolean value) {
        enabled = value;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters == null) {
            return true;
        }

        int action = event.getAction();
        float touchY = event.getY();

        SideBarListener listener = this.listener;
        // Maps the touch height to a slot. With a height of 540 and y at 100, 100 / 540 × 27 is
        // 5.0, which picks E.
        int letterIndex = (int) (touchY / this.getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (listener != null && enabled && letterIndex >= 0
                        && letterIndex < letters.length) {
                    listener.showLetter(letters[letterIndex]);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (listener != null && enabled) {
                    listener.hideOverlay();
                }
                invalidate();
                break;

            default:
                invalidate();
        }

        // Returning true without calling super consumes every event, so this view keeps getting
        // moves and the final up, and its own onTouchEvent never runs.
        return true;
    }
}
