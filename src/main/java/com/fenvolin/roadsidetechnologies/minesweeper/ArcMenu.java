package com.fenvolin.roadsidetechnologies.minesweeper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its items out along a half circle that bows upwards, first item on the left, and runs an
 * item's listener when that item is clicked.
 */
public class ArcMenu extends ViewGroup {

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(View item, View.OnClickListener listener) {
        item.setOnClickListener(listener);
        addView(item);
    }

    /** The side of the largest item, measured. */
    private int itemSize() {
        int size = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            size = Math.max(size, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The items' centres lie on a half circle as wide as the width less one item.
        int height = (width + itemSize()) / 2;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int item = itemSize();
        int width = r - l;
        double radius = Math.max(0, Math.min((width - item) / 2.0, b - t - item));
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = count == 1 ? Math.PI / 2 : Math.PI * i / (count - 1);
            int cx = (int) (width / 2.0 - radius * Math.cos(angle));
            int cy = (int) (b - t - item / 2.0 - radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
    }
}
