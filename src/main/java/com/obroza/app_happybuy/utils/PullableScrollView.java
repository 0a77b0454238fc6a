/*
 * Adds no behaviour to ScrollView. It does not implement Pullable, so PullToRefreshLayout tests
 * its top and bottom with canScrollVertically.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 放进下拉刷新布局的 ScrollView（布局自己看它是否滚到顶、到底）；ScrollViewListener 是滚动回调的类型
 */
public class PullableScrollView extends ScrollView {

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollViewListener {
        void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
