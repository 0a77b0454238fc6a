/*
 * Shows a travel-order detail layout and handles taps on five views. onCreate only inflates the
 * layout and binds the fields. onViewClicked closes the screen on bt_back and opens
 * LvYouTiHuoJiLuActivity when rl_tihuo_jilu is tapped.
 */
package com.obroza.app_happybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;

/**
 * 旅游未完成订单详情
 */

public class LvYouWeiWanOrderDetailActivity extends AppCompatActivity {


    /**
     * Bound by ButterKnife.bind in onCreate; each id must exist in
     * activity_lv_you_wei_wan_order_detail with a matching view type, or binding fails.
     */
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.goods_img)
    ImageView goodsImg;
    @BindView(R.id.tv_miaoshu)
    TextView tvMiaoshu;
    @BindView(R.id.tv_guige)
    TextView tvGuige;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_ti_cishu)
    TextView tvTiCishu;
    @BindView(R.id.tv_ti_time)
    TextView tvTiTime;
    @BindView(R.id.tv_shou_time)
    TextView tvShouTime;
    @BindView(R.id.tv_yiti_num)
    TextView tvYitiNum;
    @BindView(R.id.tv_weiti_num)
    TextView tvWeitiNum;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_show_address)
    TextView tvShowAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_show_time)
    TextView tvShowTime;
    @BindView(R.id.tv_buy_again)
    TextView tvBuyAgain;
    @BindView(R.id.rl_tihuo_jilu)
    RelativeLayout rlTihuoJilu;
    @BindView(R.id.rl_choose_address)
    RelativeLayout rlChooseAddress;
    @BindView(R.id.rl_choose_time)
    RelativeLayout rlChooseTime;
    @BindView(R.id.rl_buy_again)
    RelativeLayout rlBuyAgain;
    @BindView(R.id.ll_tihuo)
    LinearLayout llTihuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lv_you_wei_wan_order_detail);
        // Must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * All five ids route here and are told apart by view id. The tappable view for this buying
     * path is the tv_buy_again text, not the rl_buy_again row.
     */
    @OnClick({R.id.bt_back, R.id.rl_tihuo_jilu, R.id.rl_choose_address, R.id.rl_choose_time, R.id.tv_buy_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_tihuo_jilu:
                // The intent carries no extras, so the started activity receives no order details
                // from this screen.
                Intent intent = new Intent(LvYouWeiWanOrderDetailActivity.this, LvYouTiHuoJiLuActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_choose_address:
                break;
            case R.id.rl_choose_time:
                break;
            case R.id.tv_buy_again:
                break;
        }
    }
}
