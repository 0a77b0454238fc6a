/*
 * Base adapter for lists whose rows are maps. It inflates a row view from the given layout only
 * when no recycled view is offered, then hands the view, the position and the row map to the
 * subclass's bind.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 每行一个 Map 的列表适配器：用行布局 layout 显示一行，由子类填入各个键
 */
public abstract class MapListAdapter extends BaseAdapter {
    private Context context;
    private int layout;
    private List<Map<String, Object>> list;

    protected MapListAdapter(Context context, int layout, List<Map<String, Object>> list) {
        this.context = context;
        this.layout = layout;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // ListView passes a recycled view when it can, so inflation happens only for the first
        // screenful. bind must therefore reset every field it uses.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // The list is read at this moment, so changes to the shared list show after
        // notifyDataSetChanged.
        bind(view, position, list.get(position));
        return view;
    }

    /**
     * Called on every getView with either a fresh or a recycled view. Each subclass sets each view
     * it owns.
     */
    protected abstract void bind(View view, int position, Map<String, Object> row);

    /**
     * The id must name a TextView inside the row layout, or the cast fails.
     */
    protected static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
