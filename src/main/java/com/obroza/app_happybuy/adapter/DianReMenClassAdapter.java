/*
 * Lists hot category names in the shop popup, one per row, from lei_name, which must be present.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 店铺热门分类弹框的一行：分类名 lei_name
 */
public class DianReMenClassAdapter extends MapListAdapter {

    public DianReMenClassAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_dianremenclass, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_name, row.get("lei_name").toString());
    }
}
