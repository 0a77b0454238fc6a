/*
 * Follows each finger gesture from its start to its lift. At the lift it decides whether the last
 * child was pulled down from its top, or up from its bottom, by more than the threshold. The state
 * field is the only guard: a started refresh or load keeps it away from IDLE, so later gestures
 * start nothing until a finish call resets it. Touches are always passed on, so the content still
 * scrolls normally.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的布局，最后一个子视图是内容。内容已到顶时下拉、已到底时上拉，超过 60dp 松手即通知
 * OnRefreshListener；内容实现 Pullable 时由它决定能否下拉、上拉。refreshFinish 结束正在进行的刷新或加载
 * （页面加载完也调用它），loadmoreFinish 结束加载；结束前不再开始新的一次。
 */
public class PullToRefreshLayout extends LinearLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener listener;
    private int state = IDLE;
    private float downY;
    /**
     * 60dp in pixels, which is 120 px at density 2.
     */
    private final float pullDistance;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && state == IDLE && listener != null
                && getChildCount() > 0) {
            View content = getChildAt(getChildCount() - 1);
            // Only the gap between down and up counts; the moves in between are ignored. Down at y
            // 100 and up at y 250 gives 150, which is over 120 on a density-2 screen, so a refresh
            // starts if the content is at its top.
            float distance = ev.getY() - downY;
            if (distance > pullDistance && canPullDown(content)) {
                state = REFRESHING;
                listener.onRefresh(this);
            } else if (-distance > pullDistance && canPullUp(content)) {
                state = LOADING;
                listener.onLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean canPullDown(View content) {
        // Without Pullable, content that cannot scroll further up counts as being at its top.
        return content instanceof Pullable ? ((Pullable) content).canPullDown() : !content.canScrollVertically(-1);
    }

    private static boolean canPullUp(View content) {
        // In the same way, content that cannot scroll further down counts as being at its bottom.
        return content instanceof Pullable ? ((Pullable) content).canPullUp() : !content.canScrollVertically(1);
    }

    /** @param refreshResult SUCCEED or FAIL */
    public void refreshFinish(int refreshResult) {
        state = IDLE;
    }

    /** @param refreshResult SUCCEED or FAIL */
    public void loadmoreFinish(int refreshResult) {
        if (state == LOADING) {
            state = IDLE;
        }
    }
}
