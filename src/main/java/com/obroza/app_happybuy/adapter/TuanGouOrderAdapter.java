/*
 * Binds each map of a group-buy order list to a row showing order number, title, spec, parameter,
 * unit price, quantity, a total with a shipping note, a payment-state label and a remote picture.
 * getView reuses rows through a ViewHolder kept in the view tag, fills the widgets from the row's
 * map, and sets the pay button to open TuanGouOrderDetailsActivity with that order's id. Every map
 * must supply orderno, title, model_title, price, buys, exp_price, parameter_title, statusflag,
 * picpath and id as non-null values, because each is read through toString.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.TuanGouOrderDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuanGouOrderAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this with its argument, so the adapter shares the caller's list
	 * rather than copying it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	public TuanGouOrderAdapter(Context context, List<Map<String, Object>> list) {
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
		// Row ids equal positions and change when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row; the holder keeps them for later recycling.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tuangouorder, null);
			holder.order_bianhao = (TextView) convertView
					.findViewById(R.id.order_bianhao);
			holder.pay_state = (TextView) convertView
					.findViewById(R.id.pay_state);
			holder.ll_tishi = (LinearLayout) convertView
					.findViewById(R.id.ll_tishi);
			holder.rl_onclick_goods = (RelativeLayout) convertView
					.findViewById(R.id.rl_onclick_goods);
			holder.order_submmit = (TextView) convertView
					.findViewById(R.id.order_submmit);
			holder.order_date = (TextView) convertView
					.findViewById(R.id.order_date);
			holder.order_img = (ImageView) convertView
					.findViewById(R.id.order_img);
			holder.tv_order_miaoshu = (TextView) convertView
					.findViewById(R.id.tv_order_miaoshu);
			holder.guige = (TextView) convertView.findViewById(R.id.guige);
			holder.color = (TextView) convertView.findViewById(R.id.color);
			holder.order_price = (TextView) convertView
					.findViewById(R.id.order_price);
			holder.buy_num = (TextView) convertView.findViewById(R.id.buy_num);
			holder.tv_buynum = (TextView) convertView
					.findViewById(R.id.tv_buynum);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.tv_yunfei = (TextView) convertView
					.findViewById(R.id.tv_yunfei);
			holder.btn_paynow = (Button) convertView
					.findViewById(R.id.btn_paynow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {
			holder.order_bianhao.setText("订单编号："
					+ list.get(position).get("orderno").toString());
			holder.tv_order_miaoshu.setText(list.get(position).get("title")
					.toString());
			holder.guige.setText("规格："
					+ list.get(position).get("model_title").toString());
			holder.order_price.setText("¥"
					+ list.get(position).get("price").toString());
			// Example: buys 2 shows "x2" next to the unit price.
			holder.buy_num.setText("x"
					+ list.get(position).get("buys").toString());
			// The item count text is fixed and does not read buys.
			holder.tv_buynum.setText("共：1件商品");
			// money shows the same price string without a currency sign; buys is not applied to
			// it.
			holder.money.setText(list.get(position).get("price").toString());
			// Example: exp_price 10 gives "（含运费¥10）".
			holder.tv_yunfei.setText("（含运费¥"
					+ list.get(position).get("exp_price").toString() + "）");
			// A value whose string form is exactly "null" shows "参数：无"; any other string is
			// appended after "参数：".
			if (list.get(position).get("parameter_title").toString()
					.equals("null")) {
				holder.color.setText("参数：无");
			} else {
				holder.color.setText("参数："
						+ list.get(position).get("parameter_title").toString());
			}
			// Only 1, 2 and 3 map to a label. For any other value pay_state is left empty.
			String state = list.get(position).get("statusflag").toString();
			// The comparison is on the string form, so an Integer 2 or the string "2" both select
			// 待发货.
			if (state.equals("1")) {
				holder.pay_state.setText("待付款");
			} else if (state.equals("2")) {
				holder.pay_state.setText("待发货");
			} else if (state.equals("3")) {
				holder.pay_state.setText("待收货");
			} else {
				// Clearing the text matters because a recycled row may still show the previous
				// order's label.
				holder.pay_state.setText("");
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.loading_touxiang_img)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.loading_touxiang_img)// 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片的解码类型
			// The URL is the fixed upload prefix plus picpath; the options above are rebuilt
			// identically on each bind.
			String photo = "http://app.shop.example/Public/upload/"
					+ list.get(position).get("picpath").toString();
			ImageLoader.getInstance().displayImage(photo, holder.order_img,
					options);

			// Rebinding the listener each time keeps a recycled button tied to the current
			// position rather than the row it was first created for.
			holder.btn_paynow.setOnClickListener(new View.OnClickListener() {
				//点击去付款跳转到订单详情界面
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							TuanGouOrderDetailsActivity.class);
					Bundle bundle = new Bundle();
					// Only the order id is put in the extras.
					bundle.putString("id", list.get(position).get("id")
							.toString());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView order_bianhao, pay_state, order_submmit, order_date,
				tv_order_miaoshu, guige, color, order_price, buy_num,
				tv_buynum, money, tv_yunfei;

		RelativeLayout rl_onclick_goods;
		LinearLayout ll_tishi;

		ImageView order_img;
		Button btn_paynow;// 立刻付款
	}

}
