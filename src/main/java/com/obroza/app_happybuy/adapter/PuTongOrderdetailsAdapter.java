/*
 * Binds the items of a regular order's details to rows, one map per item, recycling views through
 * a ViewHolder in the tag. Besides name, specification, price, count, parameters and image, each
 * row has an action link chosen by the item's order_status. Pressing the link opens the refund,
 * logistics or review screen, passing the item's cart id and, for refund and review, its order id.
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
import com.obroza.app_happybuy.activity.ApplyForRefundActivity;
import com.obroza.app_happybuy.activity.ChaKanWuLiuActivity;
import com.obroza.app_happybuy.activity.OrderPingJiaActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PuTongOrderdetailsAdapter extends BaseAdapter{
	/**
	 * Replaced by the constructor's list; getView and the click listener read it directly.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Context context;
	
	public PuTongOrderdetailsAdapter(Context context, List<Map<String, Object>> list) {
		super();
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
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and looked up once; a recycled row reuses its holder, so
		// visibility and texts are reset below.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_putongorderdetails, null);
			holder.order_img = (ImageView) view.findViewById(R.id.order_img);
			holder.tv_order_miaoshu = (TextView) view.findViewById(R.id.tv_order_miaoshu);
			holder.guige = (TextView) view.findViewById(R.id.guige);
			holder.color = (TextView) view.findViewById(R.id.color);
			holder.order_price = (TextView) view.findViewById(R.id.order_price);
			holder.buy_num = (TextView) view.findViewById(R.id.buy_num);
			holder.tv_chakan = (TextView) view.findViewById(R.id.tv_chakan);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		if (list != null) {
			holder.tv_order_miaoshu.setText(list.get(position).get("goods_name").toString());
			holder.guige.setText("规格："+list.get(position).get("spec_name").toString());
			holder.order_price.setText("¥"+list.get(position).get("one_price").toString());
			holder.buy_num.setText("x"+list.get(position).get("goods_num").toString());
			// 显示图片的配置
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.loading_img)
					.showImageOnFail(R.drawable.loading_img).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// goods_original_img is appended to a fixed upload base; an empty address or a failed
			// load shows loading_img.
			String photo1 = "http://app.store.example/Public/upload/"+ list.get(position).get("goods_original_img").toString();
			ImageLoader.getInstance().displayImage(photo1, holder.order_img, options);
			
			final String parameter_name = list.get(position).get("parameter_name").toString();
			// A parameter_name whose text is exactly "null" shows "参数：无" (no parameters); other
			// text follows the label.
			if (parameter_name.equals("null")) {
				holder.color.setText("参数：无");
			}else {
				holder.color.setText("参数："+parameter_name);
			}
			// Status "2" shows an after-sale request link, "3" view logistics and "4" review
			// order. Every other status hides the link with GONE, which also clears a link left
			// visible on a recycled row.
			final String state = list.get(position).get("order_status").toString();
			if (state.equals("2")) {
				holder.tv_chakan.setVisibility(View.VISIBLE);
				holder.tv_chakan.setText("申请售后");
			}else if (state.equals("3")) {
				holder.tv_chakan.setVisibility(View.VISIBLE);
				holder.tv_chakan.setText("查看物流");
			}
			else if (state.equals("4")) {
				holder.tv_chakan.setVisibility(View.VISIBLE);
				holder.tv_chakan.setText("评价订单");
			}else {
				holder.tv_chakan.setVisibility(View.GONE);
			}
			// The listener captures the final state and position and repeats the same branching.
			// For example, state "3" opens ChaKanWuLiuActivity with only cartid, while "2" and "4"
			// also pass oid. Other states start nothing, and their link is hidden anyway.
			holder.tv_chakan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (state.equals("2")) {
						Intent intent = new Intent(context,ApplyForRefundActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("cartid", list.get(position).get("carts_id").toString());
						bundle.putString("oid", list.get(position).get("order_id").toString());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					else if (state.equals("3")) {
						Intent intent = new Intent(context,ChaKanWuLiuActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("cartid", list.get(position).get("carts_id").toString());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					else if (state.equals("4")) {
						Intent intent = new Intent(context,OrderPingJiaActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("cartid", list.get(position).get("carts_id").toString());
						bundle.putString("oid", list.get(position).get("order_id").toString());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
		}
		return view;
	}
	
	/**
	 * Caches the row's views, including the action link whose visibility changes per item.
	 */
	class ViewHolder {
		TextView tv_order_miaoshu;//描述
		TextView guige;//规格
		TextView color;//参数
		TextView order_price;//价格
		TextView buy_num;//数量
		ImageView order_img;//图片
		TextView tv_chakan;
	}
}
