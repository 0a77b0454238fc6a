/*
 * Binds a points record with description, time, and amount signed by status.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 欧贝收支记录：status 为 "1" 是收入，其余是支出
 */
public class OuBeiAdapter extends MapListAdapter {

    public OuBeiAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_oubei, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_txt, row.get("txt").toString());
        setText(view, R.id.tv_time, row.get("addtime").toString());
        // A missing status gives a minus sign, because equals is called on the literal. For
        // example, status "1" with price 5 shows "+5".
        setText(view, R.id.tv_price, ("1".equals(row.get("status")) ? "+" : "-") + row.get("price"));
    }
}
