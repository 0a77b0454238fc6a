/*
 * Fills in the MyLoveHeartActivity hooks for system messages, drawing each row with an inline
 * MapListAdapter over the adapter_xitongmsg layout.
 */
package com.obroza.app_happybuy.activity;

import android.view.View;
import android.widget.ListAdapter;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.MapListAdapter;

import java.util.List;
import java.util.Map;

/**
 * 系统消息：标题、内容和时间
 */
public class XiTongMsgActivity extends MyLoveHeartActivity {

    @Override
    protected int layout() {
        return R.layout.activity_xitongmsg;
    }

    @Override
    protected String url() {
        return "http://app.shop.example/index.php/app/user/system_msg";
    }

    @Override
    protected String[] keys() {
        // bind below reads exactly these three keys; a row missing one would make get return null
        // and toString throw.
        return new String[] {"title", "content", "addtime"};
    }

    @Override
    protected ListAdapter adapter(List<Map<String, Object>> list) {
        return new MapListAdapter(this, R.layout.adapter_xitongmsg, list) {
            // Fills one row view from its map, putting title, content and addtime into their three
            // text views.
            @Override
            protected void bind(View view, int position, Map<String, Object> row) {
                setText(view, R.id.tv_title, row.get("title").toString());
                setText(view, R.id.tv_content, row.get("content").toString());
                setText(view, R.id.tv_time, row.get("addtime").toString());
            }
        };
    }
}
