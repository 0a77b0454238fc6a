/*
 * Shows spec options as grid cells. The cell at the chosen index is drawn in a highlight color,
 * and the others in the normal color.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 选规格的格子：显示 title，setSelectItem 选中的一格标红
 */
public class GuiGeGridviewAdapter extends MapListAdapter {
    /**
     * -1 highlights no cell.
     */
    private int selectItem = -1;

    public GuiGeGridviewAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_guige, list);
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(row.get("title").toString());
        // The color is set on every bind, so a recycled cell does not keep another cell's
        // highlight.
        tv_title.setTextColor(view.getResources().getColor(position == selectItem ? R.color.onlin2 : R.color.liugesan));
    }
}
