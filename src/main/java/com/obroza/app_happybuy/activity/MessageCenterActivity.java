/*
 * Presents a back button, three rows that each open a message channel, and a MyListView holding
 * three identical entries built in init() rather than fetched. The system and logistics rows start
 * XiTongMsgActivity and WuLiuMsgActivity. The customer-service row calls open(), which launches
 * the Unicorn service screen.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.MessageAdapter;
import com.obroza.app_happybuy.utils.MyListView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageCenterActivity extends Activity implements View.OnClickListener {

    private ImageView bt_back;
    private MyListView msg_listview;
    private MessageAdapter adapter;
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private LinearLayout ll_msg_xitong, ll_msg_kefu, ll_msg_wuliu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_msgcenter);
        init();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        msg_listview = (MyListView) findViewById(R.id.msg_listview);
        ll_msg_xitong = (LinearLayout) findViewById(R.id.ll_msg_xitong);
        ll_msg_kefu = (LinearLayout) findViewById(R.id.ll_msg_kefu);
        ll_msg_wuliu = (LinearLayout) findViewById(R.id.ll_msg_wuliu);

        bt_back.setOnClickListener(this);
        ll_msg_xitong.setOnClickListener(this);
        ll_msg_kefu.setOnClickListener(this);
        ll_msg_wuliu.setOnClickListener(this);
        // The list is rebuilt here with three entries that share the same name, date and tishi
        // values; MessageAdapter receives these maps keyed by those names.
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", "示例商家");
            map.put("date", "2017/5/10");
            map.put("tishi", "还有礼品等你拿！抢购吧！");
            list.add(map);
        }
        adapter = new MessageAdapter(this, list);
        msg_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Each row id leads to one destination, and back only finishes this activity.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_msg_xitong:
                Intent xiTongIntent = new Intent(this, XiTongMsgActivity.class);
                startActivity(xiTongIntent);
                break;
            case R.id.ll_msg_wuliu:
                Intent wuLiuIntent = new Intent(this, WuLiuMsgActivity.class);
                startActivity(wuLiuIntent);
                break;
            case R.id.ll_msg_kefu:
                open();
                break;

        }
    }

    private void open() {
        String title = "示例商城";
        // The same title string is used as the screen title and inside the ConsultSource passed to
        // Unicorn.openServiceActivity; the first ConsultSource argument is null.
        ConsultSource source = new ConsultSource(null, "示例商城", "custom information string");
        Unicorn.openServiceActivity(MessageCenterActivity.this, title, source);
    }
}
