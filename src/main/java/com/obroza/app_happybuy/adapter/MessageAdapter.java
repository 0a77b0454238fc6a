/*
 * Binds a shop message row with shop name, date and hint text, from name, date and tishi. All
 * three must be present.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 消息中心的商家消息：商家名称、日期与提示
 */
public class MessageAdapter extends MapListAdapter {

    public MessageAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_message, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_name, row.get("name").toString());
        setText(view, R.id.tv_date, row.get("date").toString());
        setText(view, R.id.tv_tishi, row.get("tishi").toString());
    }
}
