/*
 * Wraps its own listener type inside the parent's listener. The parent's gesture logic runs
 * unchanged, and callbacks reach the caller typed as PullToRefreshLayout1.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 PullToRefreshLayout 相同的下拉刷新布局，只是监听器用 setOnRefreshListener1 设置，回调交回本类
 */
public class PullToRefreshLayout1 extends PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout1 pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout);
    }

    public PullToRefreshLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener1(final OnRefreshListener listener) {
        // Uses the parent's single listener slot, so it replaces any listener set through
        // setOnRefreshListener.
        setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The parent passes this same object; the outer reference is passed so no cast is
                // needed.
                listener.onRefresh(PullToRefreshLayout1.this);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                listener.onLoadMore(PullToRefreshLayout1.this);
            }
        });
    }
}
