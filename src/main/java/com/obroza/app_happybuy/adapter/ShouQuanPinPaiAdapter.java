/*
 * Shows each authorised brand as an icon; every row's pinpai value must be an Integer drawable id,
 * or the cast and unboxing in bind fail.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 店铺授权品牌的图标：pinpai 是图片资源 id
 */
public class ShouQuanPinPaiAdapter extends MapListAdapter {

    public ShouQuanPinPaiAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_shouquanpinpai, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        ((ImageView) view.findViewById(R.id.iv_pinpai)).setImageResource((Integer) row.get("pinpai"));
    }
}
