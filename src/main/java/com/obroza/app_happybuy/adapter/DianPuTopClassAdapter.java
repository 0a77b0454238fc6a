/*
 * Lists shop categories with name and item count in brackets. The row at the chosen index is drawn
 * in a highlight color.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 店铺分类列表：分类名 categoryname 与商品数 num，选中的一行高亮
 */
public class DianPuTopClassAdapter extends MapListAdapter {
    /**
     * -1 highlights no row.
     */
    private int selectItem = -1;

    public DianPuTopClassAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_dianputopclass, list);
    }

    /**
     * The change shows only when rows are next bound. This method does not refresh the list
     * itself.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_categoryname, row.get("categoryname").toString());
        setText(view, R.id.tv_num, "(" + row.get("num") + ")");
        // Both texts get the same color, and every bind sets it again. Without that, a recycled
        // view could keep another row's highlight.
        int color = view.getResources().getColor(position == selectItem ? R.color.onlin2 : R.color.titlecolor);
        ((TextView) view.findViewById(R.id.tv_categoryname)).setTextColor(color);
        ((TextView) view.findViewById(R.id.tv_num)).setTextColor(color);
    }
}
