/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), a pull-to-refresh library no registry serves:
 * a layout holding one content view (its first child), without header or footer views. Pulling down over 60 dp
 * while the content is at its top and letting go calls the OnRefreshListener; pulling up over 60 dp at its bottom
 * calls the OnLoadmoreListener, and so does scrolling the content to its bottom while auto load-more is on (the
 * default). finishRefresh / finishLoadmore(delay) end the refresh or load-more after delay ms; until then no new
 * one starts. finishLoadmoreWithNoMoreData ends the load-more and turns load-more off until the next refresh or
 * resetNoMoreData.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float pullDistance;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean autoLoadmore = true;
    private boolean noMoreData;
    private int state = IDLE;
    // where a pull down / up began: the last point at which the content could still scroll that way
    private float pullDownFrom;
    private float pullUpFrom;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View content = content();
                    if (autoLoadmore && content != null && content.canScrollVertically(-1)
                            && !content.canScrollVertically(1)) {
                        loadmore();
                    }
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enabled) {
        autoLoadmore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING) {
                    state = IDLE;
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    state = IDLE;
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        noMoreData = true;
        if (state == LOADING) {
            state = IDLE;
        }
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void refresh() {
        if (state == IDLE && refreshListener != null) {
            state = REFRESHING;
            noMoreData = false;
            refreshListener.onRefresh(this);
        }
    }

    private void loadmore() {
        if (state == IDLE && !noMoreData && loadmoreListener != null) {
            state = LOADING;
            loadmoreListener.onLoadmore(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        float y = ev.getY();
        if (content != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pullDownFrom = y;
                    pullUpFrom = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (content.canScrollVertically(-1)) {
                        pullDownFrom = y;
                    }
                    if (content.canScrollVertically(1)) {
                        pullUpFrom = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (y - pullDownFrom > pullDistance && !content.canScrollVertically(-1)) {
                        refresh();
                    } else if (pullUpFrom - y > pullDistance && !content.canScrollVertically(1)) {
                        loadmore();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }
}
