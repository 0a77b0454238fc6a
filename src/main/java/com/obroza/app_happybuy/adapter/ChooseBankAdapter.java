/*
 * Lists bank names, one per row, from each row's name key. The key must be present, because
 * toString is called on it.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.View;

import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 选择开户银行：每行一个银行名 name
 */
public class ChooseBankAdapter extends MapListAdapter {

    public ChooseBankAdapter(Context context, List<Map<String, Object>> list) {
        super(context, R.layout.adapter_choosebank, list);
    }

    @Override
    protected void bind(View view, int position, Map<String, Object> row) {
        setText(view, R.id.tv_bankname, row.get("name").toString());
    }
}
