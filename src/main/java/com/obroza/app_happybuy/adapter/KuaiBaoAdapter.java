/*
 * Fills news-flash rows of adapter_kuaibao from maps holding a title, content, date, a "new" flag
 * and an image path. getView inflates a row only when no recycled view is given, keeps the child
 * views in a ViewHolder, shows or hides the hot badge from the flag, and loads the picture
 * asynchronously with memory and disk caching. The list reference from the constructor is used
 * directly.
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

public class KuaiBaoAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	class ViewHolder {
		/**
		 * Badge whose visibility follows the row's "new" flag.
		 */
		ImageView hot_img;
		TextView tv_biaoti; // 快报标题
		TextView kb_content; // 快报内容
		TextView kb_date; // 快报日期
		ImageView iv_img; // 快报图片
	}

	public KuaiBaoAdapter(Context context, List<Map<String, Object>> list) {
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
	 * Every map needs infotitle, content, addtime, new and infoimg with non-null values, since
	 * toString is called on each.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_kuaibao, null);
			holder.hot_img = (ImageView) convertView.findViewById(R.id.hot_img);
			holder.tv_biaoti = (TextView) convertView.findViewById(R.id.tv_biaoti);
			holder.kb_content = (TextView) convertView.findViewById(R.id.kb_content);
			holder.kb_date = (TextView) convertView.findViewById(R.id.kb_date);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			// 获得缓存
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {
			holder.tv_biaoti.setText(list.get(position).get("infotitle").toString());
			holder.kb_content.setText(list.get(position).get("content").toString());
			holder.kb_date.setText(list.get(position).get("addtime").toString());
			// new is compared as text. "1" draws kuaibao_hot and shows the badge. "0" hides it
			// with GONE, so the badge takes no space. Any other value leaves the visibility the
			// recycled row already had.
			String flag = list.get(position).get("new").toString();
			if (flag.equals("1")) {
				holder.hot_img.setBackgroundResource(R.drawable.kuaibao_hot);
				// 复用的条目可能之前被隐藏
				holder.hot_img.setVisibility(View.VISIBLE);
			} else if (flag.equals("0")) {
				holder.hot_img.setVisibility(View.GONE);
			}
			// 快报图片
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading_img)
					.showImageOnFail(R.drawable.loading_img).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// infoimg is a path relative to the server root. A failed load falls back to
			// loading_img, and RGB_565 decodes at two bytes per pixel.
			String photo = "http://app.shop.example/" + list.get(position).get("infoimg").toString();
			ImageLoader.getInstance().displayImage(photo, holder.iv_img, options);
		}
		return convertView;
	}

}
