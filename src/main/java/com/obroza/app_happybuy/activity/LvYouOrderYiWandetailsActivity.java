/*
 * Shows the detail layout for one travel order and handles taps on two views: bt_back closes the
 * screen, and tv_again_buy is routed to the same handler. onCreate only inflates and binds the
 * layout; no field is filled with order data here.
 */
package com.obroza.app_happybuy.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;

/**
 * 旅游已完成订单详情
 */

public class LvYouOrderYiWandetailsActivity extends AppCompatActivity {


    /**
     * Filled by ButterKnife.bind in onCreate from views with these ids; binding fails if the
     * layout lacks any one of them.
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
    @BindView(R.id.et_input_num)
    EditText etInputNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_show_time)
    TextView tvShowTime;
    @BindView(R.id.rl_tihuo_jilu)
    RelativeLayout rlTihuoJilu;
    @BindView(R.id.rl_choose_time)
    RelativeLayout rlChooseTime;
    @BindView(R.id.tv_buy_again)
    TextView tvBuyAgain;
    @BindView(R.id.rl_buy_again)
    RelativeLayout rlBuyAgain;
    @BindView(R.id.ll_tihuo)
    LinearLayout llTihuo;
    /**
     * Declared as LinearLayout, so the layout element with id tv_zhuyi must be a LinearLayout or
     * the cast during binding fails.
     */
    @BindView(R.id.tv_zhuyi)
    LinearLayout tvZhuyi;
    @BindView(R.id.tv_again_buy)
    TextView tvAgainBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lv_you_order_yi_wandetails);
        // Has to come after setContentView so the ids can be found in the inflated layout.
        ButterKnife.bind(this);
    }


    /**
     * Receives taps on both listed ids and tells them apart by view id.
     */
    @OnClick({R.id.bt_back, R.id.tv_again_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_again_buy:
                break;
        }
    }
}
