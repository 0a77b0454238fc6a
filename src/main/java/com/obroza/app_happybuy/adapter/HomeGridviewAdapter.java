/*
 * Binds a home grid cell with the product name, the price prefixed with ¥, and the picture loaded
 * from the upload path using Home_NewGoodsAdapter's options.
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
 * 首页商品网格的一格：图片、名称、价格
 */
public class HomeGridviewAdapter extends MapListAdapter {

    public HomeGridviewAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_homegridview, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_title, row.get("title").toString());
        setText(view, R.id.tv_price, "¥" + row.get("price"));
        ImageLoader.getInstance().displayImage("http://app.shop.example/Public/upload/" + row.get("picpath"),
                (ImageView) view.findViewById(R.id.iv_pic), Home_NewGoodsAdapter.OPTIONS);
    }
}
