/*
 * Lets the user pick one of six amount tiles and mirrors the picked amount into onling_yue. init
 * binds the views, sets this activity as the listener for every tile, the recharge button and the
 * back image, and marks tile 1 as selected. A tile click calls cleancolor to reset all six tiles,
 * restyles the clicked tile with border2 and onlin2, and copies its text, minus the first
 * character, into onling_yue. The recharge button only shows a short toast and sends no request.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;

public class OnlineChargedActivity extends Activity implements OnClickListener {
	private ImageView bt_back;
	private TextView recharge_num1, recharge_num2, recharge_num3, recharge_num4, recharge_num5, recharge_num6;
	private TextView onling_yue;
	private Button bt_chongzhi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_onlinecharged);
		init();
	}
	
	private void init(){
		bt_back = (ImageView)findViewById(R.id.bt_back);
		
		recharge_num1 = (TextView)findViewById(R.id.recharge_num1);
		recharge_num2 = (TextView)findViewById(R.id.recharge_num2);
		recharge_num3 = (TextView)findViewById(R.id.recharge_num3);
		recharge_num4 = (TextView)findViewById(R.id.recharge_num4);
		recharge_num5 = (TextView)findViewById(R.id.recharge_num5);
		recharge_num6 = (TextView)findViewById(R.id.recharge_num6);
		onling_yue = (TextView)findViewById(R.id.onling_yue);
		bt_chongzhi = (Button)findViewById(R.id.bt_chongzhi);
		
		recharge_num1.setOnClickListener(this);
		recharge_num2.setOnClickListener(this);
		recharge_num3.setOnClickListener(this);
		recharge_num4.setOnClickListener(this);
		recharge_num5.setOnClickListener(this);
		recharge_num6.setOnClickListener(this);
		bt_chongzhi.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		
		// Tile 1 starts out highlighted, but onling_yue keeps its layout text until a tile is
		// clicked, because init copies no amount.
		recharge_num1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2));
		recharge_num1.setTextColor(getResources().getColor(R.color.onlin2));
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_num1:
			// cleancolor runs first so that exactly one tile is highlighted after the click. Every
			// tile case repeats this order.
			cleancolor();
			recharge_num1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2));
			recharge_num1.setTextColor(getResources().getColor(R.color.onlin2));
			// substring(1) drops the label's first character, so a tile reading "X100" sets "100".
			// A tile with empty text would throw StringIndexOutOfBoundsException.
			onling_yue.setText(recharge_num1.getText().toString().substring(1));
			break;
		case R.id.recharge_num2:
			cleancolor();
			recharge_num2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2));
			recharge_num2.setTextColor(getResources().getColor(R.color.onlin2));
			onling_yue.setText(recharge_num2.getText().toString().substring(1));
			break;
		case R.id.recharge_num3:
			cleancolor();
			recharge_num3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2));
			recharge_num3.setTextColor(getResources().getColor(R.color.onlin2));
			onling_yue.setText(recharge_num3.getText().toString().substring(1));
			break;
		case R.id.recharge_num4:
			cleancolor();
			recharge_num4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2));
			recharge_num4.setTextColor(getResources().getColor(R.color.onlin2));
			onling_yue.setText(recharge_num4.getText().toString().substring(1));
			break;
		case R.id.recharge_num5:
			cleancolor();
			recharge_num5.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2));
			recharge_num5.setTextColor(getResources().getColor(R.color.onlin2));
			onling_yue.setText(recharge_num5.getText().toString().substring(1));
			break;
		case R.id.recharge_num6:
			cleancolor();
			recharge_num6.setBackgroundDrawable(getResources().getDrawable(R.drawable.border2));
			recharge_num6.setTextColor(getResources().getColor(R.color.onlin2));
			onling_yue.setText(recharge_num6.getText().toString().substring(1));
			break;
		// Shows a fixed toast and nothing else. onling_yue is not read here.
		case R.id.bt_chongzhi:
			Toast.makeText(OnlineChargedActivity.this, "快速充值！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.bt_back:
			// No break follows, so control falls into default, which does nothing.
			finish();
		default:
			break;
		}
	}
	
	@SuppressLint("ResourceAsColor")
	public void cleancolor(){
		recharge_num1.setBackgroundDrawable(getResources().getDrawable(R.drawable.onlineborder));
		recharge_num1.setTextColor(getResources().getColor(R.color.liugesan));
		recharge_num2.setBackgroundDrawable(getResources().getDrawable(R.drawable.onlineborder));
		recharge_num2.setTextColor(getResources().getColor(R.color.liugesan));
		recharge_num3.setBackgroundDrawable(getResources().getDrawable(R.drawable.onlineborder));
		recharge_num3.setTextColor(getResources().getColor(R.color.liugesan));
		recharge_num4.setBackgroundDrawable(getResources().getDrawable(R.drawable.onlineborder));
		recharge_num4.setTextColor(getResources().getColor(R.color.liugesan));
		recharge_num5.setBackgroundDrawable(getResources().getDrawable(R.drawable.onlineborder));
		recharge_num5.setTextColor(getResources().getColor(R.color.liugesan));
		recharge_num6.setBackgroundDrawable(getResources().getDrawable(R.drawable.onlineborder));
		recharge_num6.setTextColor(getResources().getColor(R.color.liugesan));
	}
}
