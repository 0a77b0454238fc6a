/*
 * Binds one balance record per row: its description, its time, and its amount with a plus or minus
 * sign taken from c_status.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 余额收支明细：c_status 为 "1" 是收入，其余是支出
 */
public class AccountBalanceAdapter extends MapListAdapter {

    public AccountBalanceAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_accountbalance, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_txt, row.get("c_txt").toString());
        setText(view, R.id.tv_time, row.get("addtime").toString());
        // equals is called on the literal, so a missing c_status gives a minus sign instead of
        // throwing. For example, c_status "1" with c_counts 20 shows "+20".
        setText(view, R.id.tv_counts, ("1".equals(row.get("c_status")) ? "+" : "-") + row.get("c_counts"));
    }
}
