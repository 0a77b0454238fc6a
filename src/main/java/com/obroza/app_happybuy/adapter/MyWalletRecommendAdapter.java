/*
 * Binds a recommended product with name, price, sales count and a picture from the upload path.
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
 * 购物车下“猜你喜欢”的推荐商品：图片、名称、价格、销量
 */
public class MyWalletRecommendAdapter extends MapListAdapter {

    public MyWalletRecommendAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_mywalletrecommend, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_title, row.get("title").toString());
        setText(view, R.id.tv_price, "¥" + row.get("price"));
        // Unlike Home_NewGoodsAdapter, the prefix always shows, so a missing sales value reads as
        // 已售null.
        setText(view, R.id.tv_sales, "已售" + row.get("sales"));
        ImageLoader.getInstance().displayImage("http://app.shop.example/Public/upload/" + row.get("picpath"),
                (ImageView) view.findViewById(R.id.iv_pic), Home_NewGoodsAdapter.OPTIONS);
    }
}
