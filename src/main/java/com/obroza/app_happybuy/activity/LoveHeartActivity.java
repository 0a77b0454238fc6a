/*
 * Reuses MyLoveHeartActivity's load-and-bind flow against the full project list. It supplies its
 * own layout, row fields and an inline adapter whose rows show the title, progress and banner and
 * open the project details.
 */
package com.obroza.app_happybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.MapListAdapter;

import java.util.List;
import java.util.Map;

/**
 * 爱心捐赠：全部爱心项目，点一行看项目详情
 */
public class LoveHeartActivity extends MyLoveHeartActivity {

    @Override
    protected int layout() {
        return R.layout.activity_loveheart;
    }

    @Override
    protected String url() {
        return "http://app.shop.example/index.php/app/user/love_index";
    }

    /**
     * Unlike the parent's field list, there is no count here. bind reads only these keys, and a
     * key missing from any entry stops the whole list from binding.
     */
    @Override
    protected String[] keys() {
        return new String[] {"id", "title", "money", "parts", "banner"};
    }

    @Override
    protected ListAdapter adapter(List<Map<String, Object>> list) {
        // Built once per adapter and shared by all rows, with in-memory caching turned on.
        final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading_img)
                .showImageOnFail(R.drawable.loading_img).cacheInMemory(true).build();
        return new MapListAdapter(this, R.layout.adapter_loveheart, list) {
            @Override
            protected void bind(View view, int position, final Map<String, Object> row) {
                setText(view, R.id.tv_title, row.get("title").toString());
                // E.g. money 500 and parts 20 read 已筹500元，共20份爱心.
                setText(view, R.id.tv_money, "已筹" + row.get("money") + "元，共" + row.get("parts") + "份爱心");
                ImageLoader.getInstance().displayImage("http://app.shop.example/Public/upload/" + row.get("banner"),
                        (ImageView) view.findViewById(R.id.iv_heart_img), options);
                // The whole row view, not a button, opens the details and passes the project id as
                // the id extra.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LoveHeartActivity.this, LoveHeartDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", row.get("id").toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
    }
}
