/*
 * Callback for a click or long click on an item view, given the view and its position.
 */
package com.obroza.app_happybuy.utils;

import android.view.View;

public interface OnItemClickLitener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
