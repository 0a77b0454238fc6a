/*
 * Binds one coupon row with amount, usage condition and validity date. Each of these keys must be
 * present, because toString is called on it.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 商品详情里领优惠券弹框的一行：金额、使用条件、有效期
 */
public class LingYouHuiJuanAdapter extends MapListAdapter {

    public LingYouHuiJuanAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_youhuijuan, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_jine, row.get("jine").toString());
        setText(view, R.id.tv_man, row.get("man").toString());
        setText(view, R.id.tv_date, row.get("date").toString());
    }
}
