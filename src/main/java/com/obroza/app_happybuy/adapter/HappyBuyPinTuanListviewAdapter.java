/*
 * Lists group-buy members with name, pay time and avatar.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 拼团成员：头像、昵称与参团时间
 */
public class HappyBuyPinTuanListviewAdapter extends MapListAdapter {

    public HappyBuyPinTuanListviewAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_happybuypintuanlistview, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_username, row.get("username").toString());
        setText(view, R.id.tv_paytime, row.get("paytime").toString());
        // Avatars come from a customer directory rather than the upload path, and they use
        // TuanTouXiangAdapter's display options.
        ImageLoader.getInstance().displayImage("http://app.shop.example/Public/customer/Home/" + row.get("headimg"),
                (ImageView) view.findViewById(R.id.iv_head), TuanTouXiangAdapter.OPTIONS);
    }
}
