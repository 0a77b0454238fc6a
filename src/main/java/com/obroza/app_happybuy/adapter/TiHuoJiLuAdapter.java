/*
 * Binds one pickup record per row, copying five map values into five text columns: the quantity
 * comes from num, the pickup time from addtime, the receipt time from updatetime and the tracking
 * number from wlnum.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 提货记录：第几次、提货数量、提货时间、收货时间与物流单号，各占一列
 */
public class TiHuoJiLuAdapter extends MapListAdapter {

    public TiHuoJiLuAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_tihuojilu, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        // Every key must be present, because toString on a missing value throws.
        setText(view, R.id.tv_cishu, row.get("cishu").toString());
        setText(view, R.id.tv_shuliang, row.get("num").toString());
        setText(view, R.id.tv_ti_time, row.get("addtime").toString());
        setText(view, R.id.tv_shou_time, row.get("updatetime").toString());
        setText(view, R.id.tv_wuliu_num, row.get("wlnum").toString());
    }
}
