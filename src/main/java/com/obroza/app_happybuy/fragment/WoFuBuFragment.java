/*
 * Inflates fragment_wofabu and lists five identical sample posts through LunTanPersonalAdapter,
 * using the same row keys as AlreadyZanFragment.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.LunTanPersonalAdapter;
import com.obroza.app_happybuy.utils.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoFuBuFragment extends Fragment {

	private MyListView lun_listview;
	private LunTanPersonalAdapter adapter;
	private List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_wofabu, container, false);
		init(view);
		return view;
	}

	/**
	 * Rebuilds the list on each onCreateView, so a recreated view shows five rows, not an
	 * accumulated ten.
	 */
	private void init(View view) {
		lun_listview = (MyListView) view.findViewById(R.id.lun_listview);
		list=new ArrayList<Map<String,Object>>();
		for(int i=0;i<5;i++){
			// Keys are "nickname", "time", "content", "zan_num" and "ping_num"; the counts are
			// strings.
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("nickname", "二货道士_");
			map.put("time", "一小时前");
			map.put("content", "如果这是结局，我希望你是真的满意");
			map.put("zan_num", "15");
			map.put("ping_num", "24");
			list.add(map);
		}
		adapter=new LunTanPersonalAdapter(getActivity(), list);
		lun_listview.setAdapter(adapter);
	}
}
