/*
 * Lists a user's bank cards in adapter_mybankcard rows, each with the card number, the bank name
 * and a bank-specific background on card_type_img. getView inflates or reuses a row and caches its
 * views in a ViewHolder, together with the layout's own background. It then writes number and
 * bankname, resets the background to that default and picks a drawable by exact match of bankname
 * against twenty-one fixed names. The list passed to the constructor is held by reference.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyBankCardAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * Besides the child views, it keeps the background the layout had when first inflated, so a
	 * reused row can return to it.
	 */
	class ViewHolder {
		LinearLayout card_type_img;// 银行卡类型
		/**
		 * Shared by the reset before matching and by the no-match case.
		 */
		Drawable card_type_default_bg;
		TextView tv_cardNum; // 卡号
		TextView tv_name; // 开户银行
	}

	public MyBankCardAdapter(Context context, List<Map<String, Object>> list) {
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
	 * Every map must hold number and bankname with non-null values, because toString is called on
	 * both.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_mybankcard, null);
			holder.card_type_img = (LinearLayout) convertView.findViewById(R.id.card_type_img);
			// Read right after inflation, while the background is still the one from the layout.
			// Reading it after a bind would capture a previous bank's drawable instead.
			holder.card_type_default_bg = holder.card_type_img.getBackground();
			holder.tv_cardNum = (TextView) convertView.findViewById(R.id.tv_cardNum);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			// 获得缓存
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {
			// The card number is displayed as stored, with no masking or formatting here.
			holder.tv_cardNum.setText(list.get(position).get("number").toString());
			holder.tv_name.setText(list.get(position).get("bankname").toString());
			// Matching uses equals, so spaces count: "招商银行" selects bank_zhaoshang, while "招商银行 "
			// keeps the default background.
			String bankname = list.get(position).get("bankname").toString();
			// These are independent ifs, but all the names differ, so at most one matches. A name
			// that matches none keeps the row's original background, restored here. To add a bank, add a drawable
			// and one more check with the name spelled as it arrives.
			holder.card_type_img.setBackground(holder.card_type_default_bg);
			// Each match loads a new drawable from the context's resources on that bind, so
			// nothing is cached across rows.
			if (bankname.equals("上海银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_shanghai));
			}
			if (bankname.equals("华夏银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_huaxia));
			}
			if (bankname.equals("邮政储蓄")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_youzheng));
			}
			if (bankname.equals("杭州银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_hangzhou));
			}
			if (bankname.equals("平安银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_pingan));
			}
			if (bankname.equals("招商银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_zhaoshang));
			}
			if (bankname.equals("兴业银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_xingye));
			}
			if (bankname.equals("中信银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_zhongxin));
			}
			if (bankname.equals("交通银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_jiaotong));
			}
			if (bankname.equals("南京银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_nanjing));
			}
			if (bankname.equals("广发银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_guangfa));
			}
			if (bankname.equals("浙商银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_zheshang));
			}
			if (bankname.equals("民生银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_minsheng));
			}
			if (bankname.equals("渤海银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_bohai));
			}
			if (bankname.equals("中国银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_zhongguo));
			}
			if (bankname.equals("农商银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_nongshang));
			}
			if (bankname.equals("建设银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_jianshe));
			}
			if (bankname.equals("浦发银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_pufa));
			}
			if (bankname.equals("光大银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_guangda));
			}
			if (bankname.equals("工商银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_gongshang));
			}
			if (bankname.equals("农业银行")) {
				holder.card_type_img.setBackground(context.getResources().getDrawable(R.drawable.bank_nongye));
			}
		}
		return convertView;
	}

}
