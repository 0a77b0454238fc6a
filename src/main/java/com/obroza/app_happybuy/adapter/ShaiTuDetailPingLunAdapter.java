/*
 * Binds one comment row from a map: the avatar comes from a drawable resource id, and the
 * nickname, time and text go in as strings.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 晒图详情的评论：头像（图片资源 id）、昵称、时间与评论内容
 */
public class ShaiTuDetailPingLunAdapter extends MapListAdapter {

    public ShaiTuDetailPingLunAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_shaitudetailpinglun, list);
    }

    /**
     * imgview must hold an Integer, and each text key must be present, because toString on a
     * missing value throws.
     */
    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        ((ImageView) view.findViewById(R.id.iv_head)).setImageResource((Integer) row.get("imgview"));
        setText(view, R.id.tv_nick_name, row.get("nick_name").toString());
        setText(view, R.id.tv_time, row.get("time").toString());
        setText(view, R.id.tv_ping_content, row.get("ping_content").toString());
    }
}
