/*
 * Binds one buyer show post per row: the poster's nickname, the date, the text, the like count,
 * and the shown item's description and price.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 买家秀：昵称、日期、内容、点赞数，以及所晒商品的描述与价格
 */
public class BuyerShowAdapter extends MapListAdapter {

    public BuyerShowAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_buyershow, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_nickname, row.get("nickname").toString());
        setText(view, R.id.tv_date, row.get("date").toString());
        setText(view, R.id.tv_content, row.get("content").toString());
        // Concatenation turns a null zan_num into the text null instead of throwing. The toString
        // calls on the other keys need those keys to be present.
        setText(view, R.id.tv_zan_num, "赞 " + row.get("zan_num"));
        setText(view, R.id.tv_goods_miaoshu, row.get("goods_miaoshu").toString());
        setText(view, R.id.tv_price, row.get("price").toString());
    }
}
