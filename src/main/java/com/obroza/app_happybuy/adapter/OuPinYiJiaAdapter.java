/*
 * Binds a featured home cell with text lines t1 and t2 and an image loaded from the site root plus
 * img.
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
 * 首页精选的一格：图片 img 和两行字 t1、t2
 */
public class OuPinYiJiaAdapter extends MapListAdapter {

    public OuPinYiJiaAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_oupinyijia, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_t1, row.get("t1").toString());
        setText(view, R.id.tv_t2, row.get("t2").toString());
        // img is relative to the site root, not the upload directory.
        ImageLoader.getInstance().displayImage("http://app.shop.example/" + row.get("img"),
                (ImageView) view.findViewById(R.id.iv_img), Home_NewGoodsAdapter.OPTIONS);
    }
}
