/*
 * Builds six identical rows of fixed text and shows them through TuiHuanJinDuAdapter, much like
 * the other return-list fragment but with an extra refund-amount key and a different state text.
 * onCreateView inflates the layout and then hands the view to init. init must run after inflation
 * because it looks up listview2 inside that view.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.TuiHuanJinDuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuiHuanHuoFragment2 extends Fragment {
    private ListView listview2;
    // 数据源
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private TuiHuanJinDuAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tuihuanhuo2, container,
                false);
        init(view);

        return view;
    }

    private void init(View view) {
        listview2 = (ListView) view.findViewById(R.id.listview2);
        // Starting from a new list keeps a recreated view at six rows; the six maps are separate
        // objects with identical content.
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 6; i++) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("btn_tuikuan", "申请退款");
            m.put("goods_miaoshu",
                    "阿迪达斯夏季涉水鞋清风小椰子休闲鞋板鞋跑步");
            m.put("tui_num", "数量：x1");
            m.put("order_bianhao", "订单编号：28949736");
            m.put("date", "下单时间：2017-4-05 17：25：44");
            m.put("state", "进度查询");
            // This key is not in the other return-list rows; TuiHuanJinDuAdapter receives it along
            // with the rest.
            m.put("jin_e", "退款金额：¥326");
            list.add(m);
        }
        adapter = new TuiHuanJinDuAdapter(getActivity(), list);
        listview2.setAdapter(adapter);

    }

}
