/*
 * Shows recharge tiers and draws the tier at the stored position as selected.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 旺点充值的档位：旺点数 wd 与金额 amount，选中的一档红底白字
 */
public class WangDianChongZhiAdapter extends MapListAdapter {
    /**
     * -1 matches no position, so all tiers start unselected; setSelectItem only stores the value.
     */
    private int selectItem = -1;

    public WangDianChongZhiAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_wangdianchongzhi, list);
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        // For wd 100 and amount 10, the row reads 100旺点 and ¥10.
        setText(view, R.id.tv_wd, row.get("wd") + "旺点");
        setText(view, R.id.tv_amount, "¥" + row.get("amount"));
        boolean picked = position == selectItem;
        // The background and both text colours are set in both cases, so a reused row never keeps
        // its previous look.
        view.setBackgroundResource(picked ? R.drawable.myborder8 : R.drawable.myborder6);
        ((TextView) view.findViewById(R.id.tv_wd)).setTextColor(view.getResources().getColor(picked ? R.color.white : R.color.titlecolor));
        ((TextView) view.findViewById(R.id.tv_amount)).setTextColor(view.getResources().getColor(picked ? R.color.white : R.color.onlin2));
    }
}
