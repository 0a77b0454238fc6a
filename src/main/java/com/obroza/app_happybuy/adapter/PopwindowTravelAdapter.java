/*
 * Lists province names for the travel popup, one per row, from place_name, which must be present.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 旅游首页选择省份弹窗里的省份名称
 */
public class PopwindowTravelAdapter extends MapListAdapter {

    public PopwindowTravelAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_popwindowtravel, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_place_name, row.get("place_name").toString());
    }
}
