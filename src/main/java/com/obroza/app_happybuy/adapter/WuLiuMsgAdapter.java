/*
 * Fills shipment message rows from a list of maps with a title, waybill number, time, courier name
 * in full-width brackets and a remote picture. getView recycles rows through a ViewHolder in the
 * view tag and loads the picture through the shared ImageLoader instance. Each map needs title,
 * express, addtime, expressname and picpath as non-null values.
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

public class WuLiuMsgAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The constructor replaces this with its argument, which stays shared with the caller.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
	public WuLiuMsgAdapter (Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions and shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Lookups run once per inflated row; the holder is reused afterwards.
		if (convertView == null) {
			holder = new ViewHolder ();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wuliumsg, null);
			holder.msg_wuliu = (ImageView) convertView.findViewById(R.id.msg_wuliu);
			holder.tv_msg_wuliu = (TextView) convertView.findViewById(R.id.tv_msg_wuliu);
			holder.tv_msg_tishi2 = (TextView) convertView.findViewById(R.id.tv_msg_tishi2);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.kuaidi_name = (TextView) convertView.findViewById(R.id.kuaidi_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		if (list != null) {
			holder.tv_msg_wuliu.setText(list.get(position).get("title").toString());
			// Example: express 123 shows "运单编号：123", and expressname A shows "（A）".
			holder.tv_msg_tishi2.setText("运单编号："+list.get(position).get("express").toString());
			holder.date.setText(list.get(position).get("addtime").toString());
			holder.kuaidi_name.setText("（"+list.get(position).get("expressname").toString()+"）");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.loading_touxiang_img)//设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.loading_touxiang_img)//设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true)//设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();// 设置图片的解码类型
			// The URL is the fixed upload prefix plus picpath; the options just above are rebuilt
			// with the same settings on each bind.
			String photo = "http://app.shop.example/Public/upload/" + list.get(position).get("picpath").toString();
			ImageLoader.getInstance().displayImage(photo, holder.msg_wuliu,options);
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView msg_wuliu;
		TextView tv_msg_wuliu, tv_msg_tishi2, date, state, kuaidi_name;
	}
	

}
