/*
 * Lists prize winners, one per row, with mobile number, prize text and time. Each of these keys
 * must be present, because toString is called on it.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 大转盘的中奖名单：手机号、奖品与时间
 */
public class DaZhuanPanAdapter extends MapListAdapter {

    public DaZhuanPanAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_dazhuanpan, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_mobile, row.get("mobile").toString());
        setText(view, R.id.tv_content, row.get("content").toString());
        setText(view, R.id.tv_time, row.get("addtime").toString());
    }
}
