/*
 * Lays children out left to right and wraps to a new row when the next one would pass the right
 * edge, with a fixed gap between items and between rows. onMeasure and onLayout apply the same
 * wrapping rule, so the measured height matches the placement. Each child added gets a click
 * listener that keeps at most one view selected and reports its index to an optional listener.
 * clearViews resets that selection along with the children.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 一行放不下就换行；点击一项时选中它（单选）并回调位置
 */
public class AutoFlowLayout extends ViewGroup {
    /**
     * 10dp in pixels, rounded to the nearest; e.g. density 2.0 gives 20, and density 1.5 gives
     * 15.5, truncated to 15.
     */
    private final int gap;
    private OnItemClickListener onItemClickListener;
    /**
     * The single selected child, or null; cleared by clearViews so a removed view is not
     * deselected later.
     */
    private View selectedView;

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clearViews() {
        removeAllViews();
        selectedView = null;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // The other addView overloads route through this one, so each child gets the listener,
        // which replaces any click listener it had.
        super.addView(child, index, params);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                v.setSelected(true);
                selectedView = v;
                if (onItemClickListener != null) {
                    // The index comes from indexOfChild at click time, so it reflects any removals
                    // made after the child was added.
                    onItemClickListener.onItemClick(indexOfChild(v), v);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no wrap limit, so all children share one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > 0 keeps a child wider than maxWidth on its own row instead of wrapping before
            // anything is placed.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            // widest is taken before the gap is added, so a trailing gap is not counted. With
            // maxWidth 200, gap 20 and widths 80, 80, 80, row one ends at 180, the third child
            // would end at 280, so it wraps and widest stays 180.
            widest = Math.max(widest, x);
            x += gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added once, with no trailing gap.
        height += rowHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in the view's own coordinates; with x starting at the left padding, this
        // is the same test as maxWidth in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap test as onMeasure, shifted by the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += rowHeight + gap;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
