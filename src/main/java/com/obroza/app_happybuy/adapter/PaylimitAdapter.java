/*
 * Binds one bank's payment limits: name, card type, and per-transaction and per-day limits with
 * their labels.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 各银行支付限额：银行名、卡种、单笔与单日限额
 */
public class PaylimitAdapter extends MapListAdapter {

    public PaylimitAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_paylimit, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_name, row.get("name").toString());
        setText(view, R.id.tv_type, row.get("type").toString());
        // one and day are joined by concatenation, so a missing value shows as null, while name
        // and type must be present.
        setText(view, R.id.tv_one, "单笔" + row.get("one"));
        setText(view, R.id.tv_day, "单日" + row.get("day"));
    }
}
