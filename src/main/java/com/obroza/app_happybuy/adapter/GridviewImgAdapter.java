/*
 * Fills a grid of images, one per cell, from drawable resource ids.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 晒图详情的图片格子：imgview 是图片资源 id
 */
public class GridviewImgAdapter extends MapListAdapter {

    public GridviewImgAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_gridviewimg, list);
    }

    /**
     * imgview must be an Integer resource id. A missing value throws when it is unboxed to int.
     */
    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        ((ImageView) view.findViewById(R.id.iv_img)).setImageResource((Integer) row.get("imgview"));
    }
}
