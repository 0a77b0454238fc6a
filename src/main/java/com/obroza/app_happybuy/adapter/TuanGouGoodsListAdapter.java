/*
 * Binds each map in the supplied list to one row of a group-buy goods list, showing title, group
 * price, group size, completed-group count, a struck-through list price and a remote picture.
 * getView reuses recycled rows through a ViewHolder stored as the view tag, fills every widget
 * from the row's map, then sets the join text to open NewGoodsDetailsActivity for that row's id.
 * The list is held by reference, so the caller's changes appear after notifyDataSetChanged. Each
 * map must hold title, tuan_price, tuan_num, count, price, picpath and id as non-null values,
 * since each is read through toString.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.NewGoodsDetailsActivity;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuanGouGoodsListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this initial empty list with its argument, which is stored without
	 * copying.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	public TuanGouGoodsListAdapter(Context context,
			List<Map<String, Object>> list) {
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
		// Ids are just positions, so they are not stable when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row runs findViewById; recycled rows get their widgets back from
		// the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tuangougoodslist, null);

			holder.home_iv_img = (ImageView) convertView
					.findViewById(R.id.home_iv_img);
			holder.goods_miaoshu = (TextView) convertView
					.findViewById(R.id.goods_miaoshu);
			holder.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			holder.tuan_totle_num = (TextView) convertView
					.findViewById(R.id.tuan_totle_num);
			holder.tuan_yican_num = (TextView) convertView
					.findViewById(R.id.tuan_yican_num);
			holder.before_price = (TextView) convertView
					.findViewById(R.id.before_price);
			holder.go_cantuan = (TextView) convertView
					.findViewById(R.id.go_cantuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {
			holder.goods_miaoshu.setText(list.get(position).get("title")
					.toString());
			holder.goods_price.setText("¥"
					+ list.get(position).get("tuan_price").toString());
			// Example: tuan_num 5 shows "5人团" and count 12 shows "12人已成团".
			holder.tuan_totle_num.setText(list.get(position).get("tuan_num")
					.toString() + "人团");
			holder.tuan_yican_num.setText(list.get(position).get("count")
					.toString() + "人已成团");
			holder.before_price.setText("¥"
					+ list.get(position).get("price").toString());
			// The list price is drawn with a strike-through so it reads against the group price
			// shown above it.
			holder.before_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

			// 构建DisplayImageOptions,标示一下，这个能自动加载到内存了
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.loading_touxiang_img)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.loading_touxiang_img)// 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片的解码类型
			// The picture URL is a fixed upload prefix plus picpath, so picpath "g/1.jpg" yields
			// that prefix followed by g/1.jpg. The options above are rebuilt with the same
			// settings on every bind.
			String photo = "http://app.shop.example/Public/upload/"+ list.get(position).get("picpath").toString();
			ImageLoader.getInstance().displayImage(photo, holder.home_iv_img,
					options);

			// A new listener is set on each bind, so a recycled row opens the goods at its current
			// position, captured through the final parameter.
			holder.go_cantuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							NewGoodsDetailsActivity.class);
					Bundle bundle = new Bundle();
					// The target screen receives flag "1", the row's id as pid, and the value read
					// for provice under logininfo.
					bundle.putString("flag", "1");
					bundle.putString("pid",
							list.get(position).get("id").toString());
					bundle.putString("provice", GinsengSharedPerferences.read(
							context, "logininfo", "provice"));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView home_iv_img;
		TextView goods_miaoshu;
		TextView goods_price;
		TextView tuan_totle_num;
		TextView tuan_yican_num;
		TextView before_price;
		TextView go_cantuan;
	}

}
