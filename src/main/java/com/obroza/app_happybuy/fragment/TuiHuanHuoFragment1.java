/*
 * Builds a list of six identical rows of fixed text and shows them in the layout's ListView
 * through TuiHuanHuoAdapter. Each row is a map from string keys to display text. All the work
 * happens inside onCreateView, so the rows are rebuilt whenever the fragment's view is created.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.TuiHuanHuoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuiHuanHuoFragment1 extends Fragment {
    private ListView listview1;
    // 数据源
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private TuiHuanHuoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tuihuanhuo1, container,
                false);
        listview1 = (ListView) view.findViewById(R.id.listview1);
        // Starting from a new list each time keeps a recreated view at six rows instead of adding
        // six more to the old ones.
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 6; i++) {
            // Any code that reads these maps must use exactly these key strings.
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("btn_tuikuan", "申请退款");
            m.put("goods_miaoshu",
                    "阿迪达斯夏季涉水鞋清风小椰子休闲鞋板鞋跑步");
            m.put("tui_num", "数量：x1");
            m.put("order_bianhao", "订单编号：28949736");
            m.put("date", "下单时间：2017-4-05 17：25：44");
            m.put("state", "已完成");
            list.add(m);
        }
        adapter = new TuiHuanHuoAdapter(getActivity(), list);
        listview1.setAdapter(adapter);

        return view;
    }

}
