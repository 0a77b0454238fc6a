/*
 * Shows refund reasons as a single-choice list, checking the row at the stored position.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 退款原因：每行一个 reason，选中的一行打勾
 */
public class ShenQingTk_ListAdapter extends MapListAdapter {
    /**
     * -1 matches no position, so nothing is checked at first.
     */
    private int selectItem = -1;

    public ShenQingTk_ListAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_shenqingtk, list);
    }

    /**
     * Stores the index only; the check mark moves when rows are bound again.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        CheckedTextView reason = (CheckedTextView) view.findViewById(R.id.tv_reason);
        reason.setText(row.get("reason").toString());
        reason.setChecked(position == selectItem);
    }
}
