/*
 * Shows each group-buy member's avatar by loading the headimg path, appended to a fixed avatar
 * directory, through Universal Image Loader.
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
 * 拼团成员的头像（headimg）
 */
public class TuanTouXiangAdapter extends MapListAdapter {
    /**
     * Shared by every instance and visible within the package. The avatar placeholder covers an
     * empty address and a failed load; no loading image is set.
     */
    static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.loading_touxiang_img).showImageOnFail(R.drawable.loading_touxiang_img)
            .cacheInMemory(true).build();

    public TuanTouXiangAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_tuantouxiang, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        ImageLoader.getInstance().displayImage("http://app.shop.example/Public/customer/Home/" + row.get("headimg"),
                (ImageView) view.findViewById(R.id.iv_head), OPTIONS);
    }
}
