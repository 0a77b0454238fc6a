/*
 * Binds a product cell with name, price, optional sales count and picture. It defines the display
 * options that most home adapters here share.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 商品网格的一格：图片、名称、价格，有 sales 时显示销量
 */
public class Home_NewGoodsAdapter extends MapListAdapter {
    /**
     * Uses a placeholder for empty or failed loads and caches in memory. HomeGridviewAdapter,
     * HomeMeiZhouTuiJianAdapter, HomePageChoseAdapter, MyWalletRecommendAdapter and
     * OuPinYiJiaAdapter reuse it.
     */
    static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading_img)
            .showImageOnFail(R.drawable.loading_img).cacheInMemory(true).build();

    public Home_NewGoodsAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_home_newgoods, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_title, row.get("title").toString());
        setText(view, R.id.tv_price, "¥" + row.get("price"));
        // Without sales the text is cleared rather than left alone, because a recycled view may
        // still hold another row's count.
        setText(view, R.id.tv_sales, row.get("sales") == null ? "" : "已售" + row.get("sales"));
        ImageLoader.getInstance().displayImage("http://app.shop.example/Public/upload/" + row.get("picpath"),
                (ImageView) view.findViewById(R.id.iv_pic), OPTIONS);
    }
}
