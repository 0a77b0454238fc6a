/*
 * Binds a flash sale product with name, sale price, struck-through original price, and a picture
 * loaded with HappyBeanStoreAdapter's options.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 秒杀商品：图片、名称、秒杀价与划去的原价
 */
public class SecondsKillAdapter extends MapListAdapter {

    public SecondsKillAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_secondskill, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_title, row.get("title").toString());
        setText(view, R.id.tv_price, "¥" + row.get("price"));
        TextView mkprice = (TextView) view.findViewById(R.id.tv_mkprice);
        mkprice.setText("¥" + row.get("mkprice"));
        // setFlags replaces the paint's whole flag set with the strike-through flag alone. It is
        // applied on every bind.
        mkprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // picpath is appended to the upload base path, as the other product adapters here do.
        ImageLoader.getInstance().displayImage("http://app.shop.example/Public/upload/" + row.get("picpath"),
                (ImageView) view.findViewById(R.id.iv_pic), HappyBeanStoreAdapter.OPTIONS);
    }
}
