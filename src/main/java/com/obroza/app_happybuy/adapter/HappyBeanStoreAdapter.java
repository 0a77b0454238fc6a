/*
 * Lists items in the points store with name, points price, stock and picture. It also defines
 * display options that other adapters here reuse.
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
 * 旺点商城的商品：图片、名称、所需旺点与库存
 */
public class HappyBeanStoreAdapter extends MapListAdapter {
    /**
     * Shows a placeholder when the URI is empty or loading fails, and caches loaded bitmaps in
     * memory. LiBaoOrderAdapter and SecondsKillAdapter also use these options.
     */
    static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading_img)
            .showImageOnFail(R.drawable.loading_img).cacheInMemory(true).build();

    public HappyBeanStoreAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_happybeanstore, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_title, row.get("title").toString());
        setText(view, R.id.tv_price, row.get("price") + "旺点");
        setText(view, R.id.tv_quantity, "库存" + row.get("quantity"));
        // picpath is appended to the upload base path. ImageLoader must be initialised before
        // getInstance is used to display images.
        ImageLoader.getInstance().displayImage("http://app.shop.example/Public/upload/" + row.get("picpath"),
                (ImageView) view.findViewById(R.id.iv_pic), OPTIONS);
    }
}
