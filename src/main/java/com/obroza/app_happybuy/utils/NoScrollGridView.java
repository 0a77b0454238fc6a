/*
 * Adds nothing to Mygridview; this two-argument constructor is the one the layout inflater calls.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不自己滚动的 GridView，与 Mygridview 相同：高度量到能放下全部格子
 */
public class NoScrollGridView extends Mygridview {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
