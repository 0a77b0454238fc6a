/*
 * Lists prize records, putting username, content and addtime into three text views per row; each
 * key must be present, because toString on a missing value throws.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 我的中奖记录：用户名、奖品与时间
 */
public class ZhongJiangJiLuAdapter extends MapListAdapter {

    public ZhongJiangJiLuAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_zhongjiangjilu, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_username, row.get("username").toString());
        setText(view, R.id.tv_content, row.get("content").toString());
        setText(view, R.id.tv_time, row.get("addtime").toString());
    }
}
