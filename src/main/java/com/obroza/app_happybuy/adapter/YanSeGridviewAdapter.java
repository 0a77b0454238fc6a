/*
 * Adds nothing of its own; all behaviour comes from GuiGeGridviewAdapter, given the same context
 * and list.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 选颜色（参数）的格子，与选规格的格子相同
 */
public class YanSeGridviewAdapter extends GuiGeGridviewAdapter {

    public YanSeGridviewAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }
}
