/*
 * Binds one gift package order per row: its number and state text, then the product's picture,
 * title, spec, parts, unit price, quantity and total.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 礼包订单：订单号、状态（2 可提货，3 待收货，6 已完成）、商品图片、名称、规格、参数、单价、数量与合计
 */
public class LiBaoOrderAdapter extends MapListAdapter {

    public LiBaoOrderAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_libao_order, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        // statusflag must be present, because toString is called on it.
        String flag = row.get("statusflag").toString();
        setText(view, R.id.tv_orderno, "订单编号：" + row.get("orderno"));
        // Codes other than 2, 3 and 6 give empty text. For example, "3" shows 待收货 and "4" shows
        // nothing.
        setText(view, R.id.tv_state, flag.equals("2") ? "可提货" : flag.equals("3") ? "待收货" : flag.equals("6") ? "已完成" : "");
        setText(view, R.id.tv_title, row.get("title").toString());
        setText(view, R.id.tv_spec, "规格：" + row.get("spec_name"));
        setText(view, R.id.tv_parts, "参数：" + row.get("parts"));
        setText(view, R.id.tv_price, "¥" + row.get("one_price"));
        setText(view, R.id.tv_buys, "x" + row.get("buys"));
        // subtotal_amount is shown as given and is not computed from one_price and buys.
        setText(view, R.id.tv_total, "合计：¥" + row.get("subtotal_amount"));
        ImageLoader.getInstance().displayImage("http://app.shop.example/Public/upload/" + row.get("picpath"),
                (ImageView) view.findViewById(R.id.iv_pic), HappyBeanStoreAdapter.OPTIONS);
    }
}
