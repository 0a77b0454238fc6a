/*
 * Binds each map of a list to a goods row with picture, title, price and time, where the find text
 * starts a search for that row's title. getView reuses rows through a ViewHolder in the view tag,
 * loads the picture through the shared ImageLoader, and sets a new click listener on each bind.
 * Unlike the other adapters, the constructor takes the list first and the context second. Each map
 * needs picpath, title, price and addtime as non-null values.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.SouSuoResultActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZuJiAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this with its argument, which is shared rather than copied.
	 */
	private List<Map<String,Object>> list=new ArrayList<Map<String, Object>>();
	private Context context;
	public ZuJiAdapter(List<Map<String,Object>> list,Context context){
		this.list=list;
		this.context=context;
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
		// Ids are positions and shift with list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and lookups happen only for new rows; recycled rows reuse the holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zuji_items, null);
			holder.my_collect_photo = (ImageView) convertView
					.findViewById(R.id.my_collect_photo);
			holder.tv_jieshao = (TextView) convertView
					.findViewById(R.id.tv_jieshao);
			holder.tv_collect_price = (TextView) convertView
					.findViewById(R.id.tv_collect_price);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.tv_find = (TextView) convertView.findViewById(R.id.tv_find);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(list!=null){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					//设置图片Uri为空或是错误的时候显示的图片
					.showImageForEmptyUri(R.drawable.loading_img)	
					.showImageOnFail(R.drawable.loading_img)		//设置图片加载或解码过程中发生错误显示的图片	
					.cacheInMemory(true)				//设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)					//设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)	//设置图片的解码类型
					.build();				
			// The URL is the fixed upload prefix plus picpath; these options use loading_img
			// rather than the placeholder the other adapters use.
			String photo = "http://app.shop.example/Public/upload/" + list.get(position).get("picpath").toString();
			ImageLoader.getInstance().displayImage(photo, holder.my_collect_photo, options);
			holder.tv_jieshao.setText(list.get(position).get("title").toString());
			// Example: price 9.9 shows "¥9.9".
			holder.tv_collect_price.setText("¥"+list.get(position).get("price").toString());
			holder.date.setText(list.get(position).get("addtime").toString());
			// Set again on each bind so a recycled row searches for its current title, which is
			// read at click time.
			holder.tv_find.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String SouSuo=list.get(position).get("title").toString();
					Intent intent=new Intent(context,SouSuoResultActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("flag", "1");
					// Five spaces are appended to the title, so a title Tea is sent as "Tea     "
					// along with flag "1".
					bundle.putString("keyword", SouSuo+"     ");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView my_collect_photo;
		TextView tv_jieshao, tv_collect_price, date, tv_find, itemTitle;
	}
}
