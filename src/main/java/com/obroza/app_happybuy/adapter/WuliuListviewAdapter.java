/*
 * Lists logistics tracking steps, one station text and its time per row; AcceptStation and
 * AcceptTime must both be present, because toString on a missing value throws.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 物流轨迹：每行一站 AcceptStation 与时间 AcceptTime
 */
public class WuliuListviewAdapter extends MapListAdapter {

    public WuliuListviewAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_wuliulistview, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_station, row.get("AcceptStation").toString());
        setText(view, R.id.tv_time, row.get("AcceptTime").toString());
    }
}
