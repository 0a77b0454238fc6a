/*
 * Binds one home icon entry with its name and an icon loaded from the site root plus img.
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
 * 首页图标栏的一项：图标 img（站点上的图片路径）与名称 name
 */
public class HomePageChoseAdapter extends MapListAdapter {

    public HomePageChoseAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_homepagechose, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_name, row.get("name").toString());
        // Unlike product pictures, the icon path is relative to the site root, and it reuses
        // Home_NewGoodsAdapter's display options.
        ImageLoader.getInstance().displayImage("http://app.shop.example/" + row.get("img"),
                (ImageView) view.findViewById(R.id.iv_img), Home_NewGoodsAdapter.OPTIONS);
    }
}
