/*
 * Declares a message screen by overriding four hooks of MyLoveHeartActivity: its layout, the
 * shipping-message endpoint, the response field names it uses, and WuLiuMsgAdapter to draw the
 * rows.
 */
package com.obroza.app_happybuy.activity;

import android.widget.ListAdapter;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.WuLiuMsgAdapter;

import java.util.List;
import java.util.Map;

/**
 * 物流消息：发货的商品、运单号和快递公司
 */
public class WuLiuMsgActivity extends MyLoveHeartActivity {

    @Override
    protected int layout() {
        return R.layout.activity_wuliumsg;
    }

    @Override
    protected String url() {
        return "http://app.shop.example/index.php/app/user/wuliu_msg";
    }

    @Override
    protected String[] keys() {
        // Five fields per message, including express and expressname alongside the goods title,
        // time and picture.
        return new String[] {"title", "express", "addtime", "expressname", "picpath"};
    }

    @Override
    protected ListAdapter adapter(List<Map<String, Object>> list) {
        return new WuLiuMsgAdapter(this, list);
    }
}
