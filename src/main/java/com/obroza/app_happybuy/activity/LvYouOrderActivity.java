/*
 * Hosts a travel-order screen with a back button and three tab rows, each of which swaps its own
 * fragment into the content frame and highlights its label and underline view. onCreate binds the
 * views, then init shows the all-orders fragment and colors the first tab. Each tap goes through
 * onViewClicked, which replaces the content, calls clean to reset every tab, and then colors the
 * chosen tab. The fragmentManager set in init is shared by every later switch, so init has to run
 * before any tab tap is handled.
 */
package com.obroza.app_happybuy.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.LvYouAllOrderFragment;
import com.obroza.app_happybuy.fragment.LvYouWeiWanOrderFragment;
import com.obroza.app_happybuy.fragment.LvYouYiWanOrderkFragment;

/**
 * 旅游订单主页面
 */

public class LvYouOrderActivity extends AppCompatActivity {

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_all_order)
    TextView tvAllOrder;
    @BindView(R.id.ll_all_order)
    LinearLayout llAllOrder;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv_yiwan)
    TextView tvYiwan;
    @BindView(R.id.ll_yiwan)
    LinearLayout llYiwan;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv_weiwan)
    TextView tvWeiwan;
    @BindView(R.id.ll_weiwan)
    LinearLayout llWeiwan;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.content)
    FrameLayout content;


    /**
     * Framework (android.app) fragment manager, so the three fragment classes must be
     * android.app.Fragment subclasses for replace to accept them; assigned once in init.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds only the latest transaction; a committed transaction cannot be committed again, so
     * each switch begins a new one.
     */
    private FragmentTransaction transaction;
    /**
     * Each tab tap builds a fresh instance and stores it here; replace drops the fragment
     * previously shown in the content frame.
     */
    private LvYouAllOrderFragment frag1;
    private LvYouYiWanOrderkFragment frag2;
    private LvYouWeiWanOrderFragment frag3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lv_you_order);
        // Must follow setContentView, because the bound views are looked up in the inflated layout
        // and init uses them right away.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        tvAllOrder.setTextColor(getResources().getColor(R.color.onlin2));
        view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
        fragmentManager = getFragmentManager();
        //设置初始界面为全部订单
        frag1 = new LvYouAllOrderFragment();
        transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in R.id.content before adding frag1, so only one
        // order list is shown at a time.
        transaction.replace(R.id.content, frag1);   //替换部件
        transaction.commit();   //提交
        tvAllOrder.setTextColor(getResources().getColor(R.color.onlin2));
        view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
    }

    @OnClick({R.id.bt_back, R.id.ll_all_order, R.id.ll_yiwan,R.id.ll_weiwan})
    public void onViewClicked(View view) {
        // All four ids in the @OnClick list arrive here and are told apart by the clicked view's
        // id.
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_all_order:
                //切换Fragment1
                frag1 = new LvYouAllOrderFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content, frag1);   //替换部件
                transaction.commit();   //提交
                // clean resets all three tabs, so it must run before the chosen tab is recolored,
                // or it would erase the highlight. For example, tapping ll_yiwan after startup
                // turns tvAllOrder back to saner and view1 to white, then paints tvYiwan and view2
                // with onlin2.
                clean();
                tvAllOrder.setTextColor(getResources().getColor(R.color.onlin2));
                view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
                break;
            case R.id.ll_yiwan:
                //切换Fragment2
                frag2 = new LvYouYiWanOrderkFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content, frag2);   //替换部件
                transaction.commit();   //提交
                clean();
                tvYiwan.setTextColor(getResources().getColor(R.color.onlin2));
                view2.setBackgroundColor(getResources().getColor(R.color.onlin2));
                break;
            case R.id.ll_weiwan:
                //切换Fragment3
                frag3 = new LvYouWeiWanOrderFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content, frag3);   //替换部件
                transaction.commit();   //提交
                clean();
                tvWeiwan.setTextColor(getResources().getColor(R.color.onlin2));
                view3.setBackgroundColor(getResources().getColor(R.color.onlin2));
                break;
        }
    }

    /**
     * Returns every tab label to saner and every underline view to white; each caller then
     * highlights exactly one tab.
     */
    private void clean(){
        tvAllOrder.setTextColor(getResources().getColor(R.color.saner));
        view1.setBackgroundColor(getResources().getColor(R.color.white));

        tvYiwan.setTextColor(getResources().getColor(R.color.saner));
        view2.setBackgroundColor(getResources().getColor(R.color.white));

        tvWeiwan.setTextColor(getResources().getColor(R.color.saner));
        view3.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
