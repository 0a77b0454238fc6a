/*
 * Shows one recharge or bill payment record per row. The type code is translated to a label
 * through a fixed table, and a paid or unpaid state is derived from status.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值缴费记录：种类（type）、金额、时间与是否已支付（status 为 "1"）
 */
public class ChongzhiJiLuAdapter extends MapListAdapter {
    /**
     * Maps each type code to its display label. It is filled once by the static block and only
     * read afterwards.
     */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("F", "话费充值");
        TYPES.put("L", "流量充值");
        TYPES.put("100", "水费缴纳");
        TYPES.put("200", "电费缴纳");
        TYPES.put("300", "燃气费缴纳");
        TYPES.put("Y", "油卡充值");
    }

    public ChongzhiJiLuAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_chongzhijilu, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        String type = row.get("type").toString();
        // An unknown code is shown as the raw code. For example, type "Z" displays Z.
        setText(view, R.id.tv_type, TYPES.containsKey(type) ? TYPES.get(type) : type);
        setText(view, R.id.tv_amount, "¥" + row.get("amount"));
        setText(view, R.id.tv_time, row.get("addtime").toString());
        // Any status other than "1", including a missing one, shows as unpaid.
        setText(view, R.id.tv_status, "1".equals(row.get("status")) ? "已支付" : "待支付");
    }
}
