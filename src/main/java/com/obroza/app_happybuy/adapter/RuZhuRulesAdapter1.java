/*
 * Shows one settlement rule per row from the rules key.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 入驻规则（rule1）的一条：rules
 */
public class RuZhuRulesAdapter1 extends MapListAdapter {

    public RuZhuRulesAdapter1(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_ruzhurules1, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        // String.valueOf makes a missing rules value show as the text null instead of throwing.
        setText(view, R.id.tv_rules, String.valueOf(row.get("rules")));
    }
}
