/*
 * Shows the open group-buy teams for one product. Each row gives the opener's mobile value, the
 * end time, how many members are still missing and a round avatar, plus a join button. Tapping the
 * button opens HappyBuyPinTuanActivity with flag "0", the product id given to the constructor and
 * that row's kid. This links the product-level pid to the per-row team id.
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
import com.obroza.app_happybuy.activity.HappyBuyPinTuanActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class GoodsdetailsListviewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	private TextView txtView;
	private int recLen = 11;
	Timer timer;

	class ViewHolder {
		ImageView iv_touxiang; // 购买用户的头像
		TextView tv_nickname; // 购买用户的昵称
		TextView tv_daojishi; // 拼团结束的时间
		TextView tv_shengyu_num; // 还缺xx人成团
		TextView go_cantuan; // 我要参团
	}

	/**
	 * pid is the product id shared by every row; it is only read when a join button is tapped.
	 */
	public GoodsdetailsListviewAdapter(Context context, List<Map<String, Object>> list, String pid) {
		super();
		this.context = context;
		this.list = list;
		this.pid = pid;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_goodsdetailslistview, null);
			holder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_daojishi = (TextView) convertView.findViewById(R.id.tv_daojishi);
			holder.tv_shengyu_num = (TextView) convertView.findViewById(R.id.tv_shengyu_num);
			holder.go_cantuan = (TextView) convertView.findViewById(R.id.go_cantuan);
			convertView.setTag(holder);
		} else {
			// 获得缓存
			holder = (ViewHolder) convertView.getTag();
		}

		// Every map must hold mobile, endtime, num, headimg and kid with non-null values, because
		// toString is called on them.
		if (list != null) {
			holder.tv_nickname.setText(list.get(position).get("mobile").toString());
			holder.tv_daojishi.setText("结束时间：" + list.get(position).get("endtime").toString());
			// num is shown as the count of people still needed; for example, num "2" gives 还差2人成团.
			holder.tv_shengyu_num.setText("还差" + list.get(position).get("num").toString() + "人成团");

			// 购买用户的头像
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.loading_touxiang_img)
					.showImageOnFail(R.drawable.loading_touxiang_img).cacheInMemory(true).cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer()).bitmapConfig(Bitmap.Config.RGB_565).build();
			// headimg is joined to a customer-home folder on the server rather than to the server
			// root.
			String photo = "http://app.shop.example/Public/customer/Home/" + list.get(position).get("headimg").toString();
			ImageLoader.getInstance().displayImage(photo, holder.iv_touxiang, options);

			// 点击我要参团开始拼团的点击事件
			holder.go_cantuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HappyBuyPinTuanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("flag", "0");
					bundle.putString("pid", pid);// 商品id
					bundle.putString("kid", list.get(position).get("kid").toString());// 开团id
					intent.putExtras(bundle);
					context.startActivity(intent);// 开启意图
				}
			});
		}
		return convertView;
	}

	/**
	 * Product id set by the constructor and copied into each join Intent.
	 */
	private String pid;

}
