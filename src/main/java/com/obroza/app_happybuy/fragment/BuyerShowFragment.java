/*
 * Inflates fragment_buyershow and shows five identical sample entries in a plain ListView through
 * BuyerShowAdapter, with no data taken from outside the fragment.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.BuyerShowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyerShowFragment extends Fragment {

	/**
	 * A plain ListView, unlike the MyListView used by the other list fragments here.
	 */
	private ListView buyershow_listview;
	private BuyerShowAdapter adapter;
	private List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_buyershow, container, false);
		init(view);
		return view;
	}
	
	private void init(View view) {
		buyershow_listview = (ListView) view.findViewById(R.id.buyershow_listview);
		// Rebuilt on every onCreateView, so a recreated view shows five rows again rather than
		// ten.
		list=new ArrayList<Map<String,Object>>();
		for(int i=0;i<5;i++){
			// Row keys handed to BuyerShowAdapter are "nickname", "date", "content", "zan_num",
			// "goods_miaoshu" and "price"; the price is a preformatted string with its currency
			// sign, so no number formatting happens here.
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("nickname", "安吉娜北鼻");
			map.put("date", "2017-5-19");
			map.put("content", "宝贝已经收到，包装精美，速度快，为商家的优质服务点赞收到，包装精美，速度快，为商家的优质服务点赞。");
			map.put("zan_num", "15");
			map.put("goods_miaoshu", "G2000衬衫男长袖防皱商务男装   休闲正装衣服修身薄款白色上班衬衣");
			map.put("price", "¥159");
			list.add(map);
		}
		adapter=new BuyerShowAdapter(getActivity(), list);
		buyershow_listview.setAdapter(adapter);
	}

}
