/*
 * Draws its text turned by mDegrees about the view's centre. Setting the angle redraws the view.
 */
package com.lormezo.customized.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view drawn turned about its centre, like a stamp.
 */
public class LeanTextView extends AppCompatTextView {

    private int mDegrees;

    public LeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDegrees(int degrees) {
        mDegrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the rotation from reaching anything drawn after this view.
        canvas.save();
        // Positive degrees turn clockwise; the view's bounds don't change, so corners of long text
        // may be clipped.
        canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
