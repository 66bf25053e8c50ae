/*
 * Builds one TextView per string and lays them out in wrapping rows 10dp apart. The same pass
 * serves both measuring and positioning. A tap tells the click listener, then deselects every
 * selected label and selects the tapped one unless it was already selected. So at most one label
 * is selected and a second tap clears it. Each change of selection is reported to the select
 * listener.
 */
package com.lormezo.customized.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Text labels laid out in rows that wrap; one label at a time can be selected, and tapping the
 * selected label clears it.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * Stroke and text colours for selected and unselected labels, both opaque.
     */
    private static final int SELECTED = 0xFFFE2C55;
    private static final int NORMAL = 0xFF8B8B8B;

    /**
     * Pixels per dp, used to turn the dp sizes below into pixels.
     */
    private final float density;
    private OnLabelClickListener clickListener;
    private OnLabelSelectChangeListener selectListener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * Replaces every label. The new ones start unselected through setSelect, so the select
     * listener hears nothing.
     */
    public void setLabels(List<String> labels) {
        removeAllViews();
        int padH = (int) (12 * density);
        int padV = (int) (6 * density);
        for (String label : labels) {
            TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setTextSize(13);
            tv.setPadding(padH, padV, padH, padV);
            tv.setOnClickListener(this);
            setSelect(tv, false);
            addView(tv);
        }
    }

    /**
     * Clears the selection without telling the select listener.
     */
    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            setSelect((TextView) getChildAt(i), false);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        clickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only this class's own TextViews get this listener, so the cast holds.
        TextView label = (TextView) v;
        if (clickListener != null) {
            clickListener.onLabelClick(label, label.getText().toString(), indexOfChild(v));
        }
        // Read before the loop below, which deselects the tapped label too, so the old state would
        // be lost afterwards.
        boolean select = !v.isSelected();
        // Each previously selected label gets a deselect event before the new selection is made
        // and reported.
        for (int i = 0; i < getChildCount(); i++) {
            TextView other = (TextView) getChildAt(i);
            if (other.isSelected()) {
                changeSelect(other, false);
            }
        }
        if (select) {
            changeSelect(label, true);
        }
    }

    private void changeSelect(TextView label, boolean selected) {
        setSelect(label, selected);
        if (selectListener != null) {
            selectListener.onLabelSelectChange(label, label.getText().toString(), selected, indexOfChild(label));
        }
    }

    /**
     * Restyles only and fires no event. A fresh drawable is built each time, with a 14dp corner
     * radius and a stroke 1dp wide in the state's colour.
     */
    private void setSelect(TextView label, boolean selected) {
        label.setSelected(selected);
        int color = selected ? SELECTED : NORMAL;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(14 * density);
        bg.setStroke((int) density, color);
        label.setBackground(bg);
        label.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because place reads their measured widths.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken as given, and height is whatever the rows need, limited by the parent's
        // spec.
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same pass as measuring, now with layout on, so positions match the measured height.
        place(r - l, true);
    }

    /**
     * Puts the labels in rows 10dp apart and returns the height they take.
     */
    private int place(int width, boolean layout) {
        int gap = (int) (10 * density);
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Wraps only when the row already holds a label, so a label wider than the row still
            // gets a row of its own. Width 300, no padding, labels 120, 120, 100: x goes 0, 130,
            // 260; 260 + 100 > 300, so the third starts a new row.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + child.getMeasuredHeight());
            }
            // The 10dp gap follows every label, and a new row resets x.
            x += w + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the last row's top plus its tallest label plus bottom padding; with no labels
        // it is just the top and bottom padding.
        return y + rowHeight + getPaddingBottom();
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
