/*
 * Binds points-exchange order maps to rows, one per map, recycling row views through a ViewHolder
 * stored in the tag. getView shows the createtime, title, price and picture from each map and
 * turns statusflag into a state label. Specification, parameters and quantity are fixed texts
 * rather than map values. Each key read needs a non-null value, since it is converted with
 * toString.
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

/**
 * 我的积分兑换订单适配器
 * 
 */
public class OrderJiFenAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list, which every adapter method reads directly.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Context context;

	public OrderJiFenAdapter(Context context,
			List<Map<String, Object>> list) {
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
		// A new row is inflated and looked up once; a recycled row takes its holder from the tag
		// and is fully rewritten below.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_orderjifen, null);
			holder.order_bianhao = (TextView) view
					.findViewById(R.id.order_bianhao);
			holder.pay_state = (TextView) view
					.findViewById(R.id.pay_state);
			holder.tv_order_miaoshu = (TextView) view
					.findViewById(R.id.tv_order_miaoshu);
			holder.order_price = (TextView) view.findViewById(R.id.order_price);
			holder.guige = (TextView) view.findViewById(R.id.guige);
			holder.color = (TextView) view.findViewById(R.id.color);
			holder.buy_num = (TextView) view.findViewById(R.id.buy_num);
			holder.order_img = (ImageView) view.findViewById(R.id.order_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (list != null) {
			holder.order_bianhao.setText("兑换时间："+list.get(position).get("createtime").toString());
			// The raw flag is shown first and overwritten only for known values, so statusflag "5"
			// stays on screen as "5".
			holder.pay_state.setText(list.get(position).get("statusflag").toString());
			holder.tv_order_miaoshu.setText(list.get(position).get("title").toString());
			// The price is shown as given, with no currency prefix.
			holder.order_price.setText(list.get(position).get("price").toString());
			// Each exchange row shows no specification, no parameters and a quantity of one,
			// whatever the map holds.
			holder.guige.setText("规格：无");
			holder.color.setText("参数：无");
			holder.buy_num.setText("x1");
			String statusflag = list.get(position).get("statusflag").toString();
			// Flag "1" shows awaiting shipment, "2" awaiting receipt and "6" completed.
			if (statusflag.equals("1")) {
				holder.pay_state.setText("待发货");
			}else if (statusflag.equals("2")) {
				holder.pay_state.setText("待收货");
			}else if (statusflag.equals("6")) {
				holder.pay_state.setText("已完成");
			}
			// 显示图片的配置
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.loading_touxiang_img)
					.showImageOnFail(R.drawable.loading_touxiang_img)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// The picpath value is appended to a fixed upload base; an empty address or a failed
			// load shows the placeholder.
			String photo = "http://app.store.example/Public/upload/"
					+ list.get(position).get("picpath").toString();
			ImageLoader.getInstance().displayImage(photo, holder.order_img,
					options);
		}
		return view;
	}

	class ViewHolder {
		TextView order_bianhao;// 兑换时间
		TextView pay_state;// 状态
		TextView tv_order_miaoshu;// 描述
		TextView guige;// 规格
		TextView color;// 参数
		TextView order_price;// 价格
		TextView buy_num;// 数量
		ImageView order_img;// 图片
	}
}
