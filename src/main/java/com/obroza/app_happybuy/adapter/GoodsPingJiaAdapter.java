/*
 * Binds product review maps to adapter_goodspingjia rows. For each position, getView reuses or
 * inflates a row and caches its seven views in a ViewHolder. It then writes the reviewer's
 * nickname, date, text, spec and parameter, loads the avatar cropped to a circle, and sizes the
 * star widget from score_1. The constructor keeps the caller's list reference, so later edits
 * appear once the adapter is notified.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsPingJiaAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * Child views of one review row, stored as the row's tag.
	 */
	class ViewHolder {
		ImageView iv_pj_photo; // 评价用户的头像
		TextView tv_username; // 评价用户的昵称
		TextView tv_pj_date; // 评价日期
		TextView pj_content; // 评价的内容
		TextView pj_chima; // 规格
		TextView pj_color; // 参数
		RatingBar pj_star; // 评价的星级
	}

	public GoodsPingJiaAdapter(Context context, List<Map<String, Object>> list) {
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
	 * Every map must hold nickname, addtime, comm_content, gtitle, ctitle, headimg and score_1
	 * with non-null values, since toString is called on each one.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_goodspingjia, null);
			holder.iv_pj_photo = (ImageView) convertView.findViewById(R.id.iv_pj_photo);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_pj_date = (TextView) convertView.findViewById(R.id.tv_pj_date);
			holder.pj_content = (TextView) convertView.findViewById(R.id.pj_content);
			holder.pj_chima = (TextView) convertView.findViewById(R.id.pj_chima);
			holder.pj_color = (TextView) convertView.findViewById(R.id.pj_color);
			holder.pj_star = (RatingBar) convertView.findViewById(R.id.pj_star);
			convertView.setTag(holder);
		} else {
			// 获得缓存
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {
			holder.tv_username.setText(list.get(position).get("nickname").toString());
			holder.tv_pj_date.setText(list.get(position).get("addtime").toString());
			holder.pj_content.setText(list.get(position).get("comm_content").toString());
			holder.pj_chima.setText("规格：" + list.get(position).get("gtitle").toString());
			holder.pj_color.setText("参数：" + list.get(position).get("ctitle").toString());

			// 评价用户头像
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.loading_touxiang_img)
					.showImageOnFail(R.drawable.loading_touxiang_img).cacheInMemory(true).cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer()).bitmapConfig(Bitmap.Config.RGB_565).build();
			// headimg is a path relative to the server root. CircleBitmapDisplayer crops the
			// avatar to a circle, and loading_touxiang_img shows when the path is empty or the
			// load fails.
			String photo = "http://app.shop.example/" + list.get(position).get("headimg").toString();
			ImageLoader.getInstance().displayImage(photo, holder.iv_pj_photo, options);

			// score_1 is compared as text, so "3" matches but the text of 3.0 ("3.0") or " 3"
			// matches nothing. setNumStars changes how many stars the RatingBar draws, not its
			// rating. A value outside "1" to "5" leaves the star count this recycled view had from
			// its earlier row.
			String score = list.get(position).get("score_1").toString();
			if (score.equals("1")) {
				holder.pj_star.setNumStars(1);
			} else if (score.equals("2")) {
				holder.pj_star.setNumStars(2);
			} else if (score.equals("3")) {
				holder.pj_star.setNumStars(3);
			} else if (score.equals("4")) {
				holder.pj_star.setNumStars(4);
			} else if (score.equals("5")) {
				holder.pj_star.setNumStars(5);
			}

		}
		return convertView;
	}

}
