/*
 * Inflates the fragment_happyheartshequ layout and returns it. It loads no data and wires no
 * listeners, so the layout is all it shows.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obroza.app_happybuy.R;

/**
 * 开心社区：帖子列表（暂无数据来源，只显示空状态）
 */
public class HappyHeartSheQuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_happyheartshequ, container, false);
    }
}
