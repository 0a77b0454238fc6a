/*
 * Click handler that ChannelAdapter creates for each row. It stores the row position as the
 * adapter's selection, then calls notifyDataSetChanged so the list rebuilds with the mark on the
 * new row. Finally it passes the clicked view, tagged with its PayPlugin, on to the adapter's
 * listener.
 */
package com.evrera.pay.ui;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private ChannelAdapter adapter;
    private int position;

    ItemClickListener(ChannelAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    public final void onClick(View arg0) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        adapter.itemClickListener.onClick(arg0);
    }
}
