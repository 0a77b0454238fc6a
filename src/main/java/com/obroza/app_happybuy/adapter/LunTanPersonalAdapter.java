/*
 * Binds a forum post with nickname, time, content, like count and comment count. Every one of
 * these keys must be present, because each is converted with toString.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 论坛帖子：昵称、时间、内容、赞数和评论数
 */
public class LunTanPersonalAdapter extends MapListAdapter {

    public LunTanPersonalAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_luntanpersonal, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_nickname, row.get("nickname").toString());
        setText(view, R.id.tv_time, row.get("time").toString());
        setText(view, R.id.tv_content, row.get("content").toString());
        setText(view, R.id.tv_zan_num, row.get("zan_num").toString());
        setText(view, R.id.tv_ping_num, row.get("ping_num").toString());
    }
}
