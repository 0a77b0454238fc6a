/*
 * Shows one row per group in the order confirmation screen, each row with a nested product list.
 * getView takes the group's supid and looks up that group's ProductInfo list in the children map.
 * It copies each product's fields into a map under the keys OrderConfirmListAdapter reads, then
 * sets a new OrderConfirmListAdapter on the row's MyListView. The children map needs a list for
 * every group's supid.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.bean.GroupInfo;
import com.obroza.app_happybuy.bean.ProductInfo;
import com.obroza.app_happybuy.utils.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单提交页面listview（如果有分店是分店的适配器）
 *
 */
public class OrderConfirmListviewAdapter extends BaseAdapter{
	/**
	 * groups decides the row count and items; children is keyed by each group's supid.
	 */
	private List<GroupInfo> groups;//存放分组
	private Map<String, List<ProductInfo>> children;//子项
	private Context context;
	
	public OrderConfirmListviewAdapter(Context context,List<GroupInfo> groups,Map<String, List<ProductInfo>> children) {
		super();
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_orderconfirmlistview, null);
			holder.logo_dian = (ImageView) view.findViewById(R.id.logo_dian);
			holder.tv_dian_name = (TextView) view.findViewById(R.id.tv_dian_name);
			holder.my_listview = (MyListView) view.findViewById(R.id.my_listview);
			holder.tv_one_yun = (TextView) view.findViewById(R.id.tv_one_yun);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		if (groups != null) {
			// Every group row gets the same logo drawable; only the nickname varies.
			holder.logo_dian.setBackgroundResource(R.drawable.shangjia_logo);
			holder.tv_dian_name.setText(groups.get(position).getNickname());
			//获得子listview里的子项数据
			List<ProductInfo> childs=children.get(groups.get(position).getSupid());
			List<Map<String, Object>> list1 = new ArrayList<Map<String,Object>>();
			// One map per product, so a group holding two products yields a two-row nested list.
			for (int i = 0; i < childs.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("buys", childs.get(i).getBuys());
				map.put("id", childs.get(i).getId());
				map.put("picpath", childs.get(i).getPicpath());
				map.put("product_title", childs.get(i).getProduct_title());
				map.put("price", childs.get(i).getPrice());
				map.put("parameter_title", childs.get(i).getParameter_title());
				map.put("model_title", childs.get(i).getModel_title());
				list1.add(map);
			}
			// A new nested adapter is set on every call, recycled rows included, so the nested
			// list always matches the current position's group.
			OrderConfirmListAdapter madapter = new OrderConfirmListAdapter(context, list1);
			holder.my_listview.setAdapter(madapter);
		}
		return view;
	}
	
	/**
	 * Caches the group row's views; the nested list is reached through it on each bind.
	 */
	class ViewHolder {
		ImageView logo_dian;
		TextView tv_dian_name;
		MyListView my_listview;
		TextView tv_one_yun;
	}
}
