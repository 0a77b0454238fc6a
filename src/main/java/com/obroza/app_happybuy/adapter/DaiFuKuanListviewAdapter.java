/*
 * Turns a list of order-item maps into rows of a pending-payment list. getView inflates
 * adapter_daifukuanlistview only when no recycled view is offered, keeps the six child views in a
 * ViewHolder tag, then fills title, spec, unit price, quantity and parameter text and starts an
 * asynchronous image load. The constructor keeps the caller's list reference, so later edits show
 * once the adapter is notified.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DaiFuKuanListviewAdapter extends BaseAdapter{
	private Context context;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * Caches the row's child views; one instance is stored as the row's tag, so findViewById runs
	 * only when the row is first inflated.
	 */
	class ViewHolder {
		ImageView order_img; // 商品图片
		TextView tv_order_miaoshu; // 订单描述
		TextView guige; // 规格
		TextView color; // 参数
		TextView order_price; // 价格
		TextView buy_num; // 购买数量
	}

	public DaiFuKuanListviewAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// 返回数组的长度
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// 根据位置返回相应的数据
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// 返回位置
		return position;
	}

	/**
	 * Every row map needs title, gtitle, one_price, buys, picpath and mtitle with non-null values,
	 * because toString is called on each; a missing key throws NullPointerException.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_daifukuanlistview, null);
			holder.order_img = (ImageView) convertView.findViewById(R.id.order_img);
			holder.tv_order_miaoshu = (TextView) convertView.findViewById(R.id.tv_order_miaoshu);
			holder.guige = (TextView) convertView.findViewById(R.id.guige);
			holder.color = (TextView) convertView.findViewById(R.id.color);
			holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
			holder.buy_num = (TextView) convertView.findViewById(R.id.buy_num);
			convertView.setTag(holder);
		} else {
			// 获得缓存
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {
			holder.tv_order_miaoshu.setText(list.get(position).get("title").toString());
			holder.guige.setText("规格：" + list.get(position).get("gtitle").toString());
			holder.order_price.setText("¥" + list.get(position).get("one_price").toString());
			holder.buy_num.setText("x" + list.get(position).get("buys").toString());
			// 商品图片
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading_img)
					.showImageOnFail(R.drawable.loading_img).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// picpath is a file name joined to a fixed upload folder. A failed load shows
			// loading_img. RGB_565 decodes at two bytes per pixel, and memory plus disk caching
			// lets recycled rows redisplay without fetching again.
			String photo = "http://app.shop.example/Public/upload/" + list.get(position).get("picpath").toString();
			ImageLoader.getInstance().displayImage(photo, holder.order_img, options);
			
			String canshu = list.get(position).get("mtitle").toString();
			// mtitle can arrive as the text "null" rather than a Java null, so it is compared as a
			// string: "null" gives 参数：无, while "红色" gives 参数：红色.
			if (canshu.equals("null")) {
				holder.color.setText("参数：无");
			} else {
				holder.color.setText("参数：" + canshu);
			}
		}
		return convertView;
	}

}
