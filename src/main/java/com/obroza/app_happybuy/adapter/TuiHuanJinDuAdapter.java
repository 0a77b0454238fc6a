/*
 * Shows rows built from a list of maps with description, quantity, action text, order number,
 * date, state and an amount. getView recycles rows through a ViewHolder held in the view tag,
 * writes the text fields, and then hides two plain views and two RelativeLayout rows on every
 * bind, so those parts never appear. The action text gets no click handler here. Each map must
 * provide goods_miaoshu, tui_num, btn_tuikuan, order_bianhao, date, state and jin_e as non-null
 * values.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuiHuanJinDuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this with its argument; the caller's list is shared.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	public TuiHuanJinDuAdapter(Context context, List<Map<String, Object>> list) {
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
		// Ids are positions and are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// All lookups, including those for the views hidden later, run once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tuihuanjindu, null);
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

			holder.tui_jine = (TextView) convertView
					.findViewById(R.id.tui_jine);
			holder.tui_quxiang = (TextView) convertView
					.findViewById(R.id.tui_quxiang);
			// view
			holder.view1 = convertView.findViewById(R.id.view1);
			holder.view2 = convertView.findViewById(R.id.view2);
			holder.ll_tui_jin = (RelativeLayout) convertView
					.findViewById(R.id.ll_tui_jin);
			holder.ll_quxiang = (RelativeLayout) convertView
					.findViewById(R.id.ll_quxiang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {
			holder.iv_goods_img.setImageResource(R.drawable.tui_img);
			holder.tui_miaoshu.setText(list.get(position).get("goods_miaoshu")
					.toString());
			holder.tui_num.setText(list.get(position).get("tui_num").toString());
			holder.tui_shen_tuikuan.setText(list.get(position)
					.get("btn_tuikuan").toString());
			holder.order_bianhao.setText(list.get(position).get("order_bianhao")
					.toString());
			holder.order_date.setText(list.get(position).get("date").toString());
			// The state and, just below, jin_e fill the status and amount texts; jin_e 25 shows
			// "25" with no currency sign.
			holder.order_zhuangtai.setText(list.get(position).get("state")
					.toString());

			// 添加
			holder.tui_jine
					.setText(list.get(position).get("jin_e").toString());

			// 隐藏
			holder.view1.setVisibility(View.GONE);
			// view1 and view2 are set to GONE on each bind, which also removes their space, so a
			// recycled row can never show them.
			holder.view2.setVisibility(View.GONE);

			// The two RelativeLayout rows are collapsed the same way on every bind.
			holder.ll_tui_jin.setVisibility(View.GONE);
			holder.ll_quxiang.setVisibility(View.GONE);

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
		// 添加
		TextView tui_jine;
		TextView tui_quxiang;
		View view1, view2;
		RelativeLayout ll_tui_jin, ll_quxiang;

	}

}
