/*
 * Binds a wish wall entry with nickname, wish text and time added. All three keys must be present,
 * because toString is called on each.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 许愿墙：昵称、心愿与时间
 */
public class MakeWishAdapter extends MapListAdapter {

    public MakeWishAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_makewish, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_nickname, row.get("nickname").toString());
        setText(view, R.id.tv_content, row.get("content").toString());
        setText(view, R.id.tv_time, row.get("addtime").toString());
    }
}
