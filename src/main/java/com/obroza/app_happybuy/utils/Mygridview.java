/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, shifted right by two to fit the
 * spec's size bits. GridView treats this as room for every cell, so the outer page scrolls
 * instead.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在可滚动页面里的 GridView：高度量到能放下全部格子，由外层页面滚动
 */
public class Mygridview extends GridView {

    public Mygridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
