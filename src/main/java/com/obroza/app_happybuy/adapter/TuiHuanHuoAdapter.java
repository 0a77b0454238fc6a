/*
 * Fills rows from a list of maps with a fixed goods picture, description, quantity, the action
 * text's label, order number, date and state. getView recycles rows through a ViewHolder in the
 * view tag and makes the action text start ApplyForRefundActivity. Each map needs goods_miaoshu,
 * tui_num, btn_tuikuan, order_bianhao, date and state as non-null values.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.ApplyForRefundActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuiHuanHuoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor overwrites this with the caller's list, which is shared, not copied.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	public TuiHuanHuoAdapter(Context context, List<Map<String, Object>> list) {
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
		// Ids are positions, so they shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookups happen only for new rows; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tuihuanhuo, null);
			holder.iv_goods_img = (ImageView) convertView
					.findViewById(R.id.iv_goods_img);
			holder.tui_miaoshu = (TextView) convertView
					.findViewById(R.id.tui_miaoshu);
			holder.tui_num = (TextView) convertView.findViewById(R.id.tui_num);
			holder.tui_shen_tuikuan = (TextView) convertView
					.findViewById(R.id.tui_shen_tuikuan);
			holder.order_bianhao = (TextView) convertView
					.findViewById(R.id.order_bianhao);
			holder.order_date = (TextView) convertView
					.findViewById(R.id.order_date);
			holder.order_zhuangtai = (TextView) convertView
					.findViewById(R.id.order_zhuangtai);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {
			// Every row shows the same bundled drawable; no image field is read from the map.
			holder.iv_goods_img.setImageResource(R.drawable.tui_img);
			holder.tui_miaoshu.setText(list.get(position).get("goods_miaoshu")
					.toString());
			holder.tui_num.setText(list.get(position).get("tui_num").toString());
			// The label comes from the data as btn_tuikuan, so each row can carry its own text.
			holder.tui_shen_tuikuan.setText(list.get(position)
					.get("btn_tuikuan").toString());
			holder.order_bianhao.setText(list.get(position).get("order_bianhao")
					.toString());
			holder.order_date.setText(list.get(position).get("date").toString());
			holder.order_zhuangtai.setText(list.get(position).get("state")
					.toString());

			// The intent carries no extras, so the started activity is not told which row was
			// tapped. A fresh listener is set on each bind.
			holder.tui_shen_tuikuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ApplyForRefundActivity.class);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_goods_img;
		TextView tui_miaoshu;
		TextView tui_num;
		TextView tui_shen_tuikuan;
		TextView order_bianhao;
		TextView order_date;
		TextView order_zhuangtai;

	}

}
