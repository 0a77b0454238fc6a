/*
 * Splits a list of strings into pages, each page a child of the ViewAnimator, and shows the pages
 * in turn. A single Runnable that posts itself again drives the rolling. It is posted only while
 * the view is attached and has at least two pages. Every start first removes any pending copy, so
 * delays never stack.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.List;

/**
 * 滚动快报：每页 pageSize 行文字，每隔 3 秒向上滚到下一页；点击一行回调该行的 TextView
 */
public class RollingView extends ViewAnimator {
    /**
     * Must be at least 1 and set before setRollingText; a value of 0 makes the modulo there throw.
     */
    private int pageSize = 1;
    private onItemClickListener listener;
    /**
     * showNext wraps from the last page back to the first, so the rolling only stops on detach or
     * a new list.
     */
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, 3000);
        }
    };

    public RollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Offsets are fractions of the page's own height: the new page comes in from one height
        // below, and the old one leaves to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public void setRollingText(List<String> texts) {
        // Old pages are removed first, so a second call replaces the list rather than appending to
        // it.
        removeAllViews();
        LinearLayout page = null;
        for (int i = 0; i < texts.size(); i++) {
            // A new page starts at every pageSize-th text. With 5 texts and pageSize 2, the pages
            // hold texts 0-1, 2-3 and 4.
            if (i % pageSize == 0) {
                page = new LinearLayout(getContext());
                page.setOrientation(LinearLayout.VERTICAL);
                addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            TextView textView = new TextView(getContext());
            textView.setText(texts.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(0xFF333333);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the texts still
                    // applies.
                    if (listener != null) {
                        listener.onItemClick((TextView) v);
                    }
                }
            });
            // Zero height with weight 1 shares the page height equally among its rows, so a short
            // last page gives each of its rows more height.
            page.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        // An empty list leaves no pages, so nothing is posted.
        startRolling();
    }

    private void startRolling() {
        removeCallbacks(roll);
        if (getChildCount() > 1) {
            postDelayed(roll, 3000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost loop while detached; onAttachedToWindow starts it again.
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }

    public interface onItemClickListener {
        void onItemClick(TextView view);
    }
}
