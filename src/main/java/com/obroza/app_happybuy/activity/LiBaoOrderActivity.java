/*
 * Switches four order lists in one FrameLayout, one list per tab. Each tab tap builds a new
 * fragment and replaces whatever is in R.id.content, so only one list is shown. It then resets
 * every tab with clean() and colours the tapped tab's title and one underline view. The full order
 * list is shown when the page opens.
 */
package com.obroza.app_happybuy.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.LiBaoAllOrderFragment;
import com.obroza.app_happybuy.fragment.LiBaoKeTiHuoFragment;
import com.obroza.app_happybuy.fragment.LiBaoWeiWanFragment;
import com.obroza.app_happybuy.fragment.LiBaoYiWanFragment;

public class LiBaoOrderActivity extends AppCompatActivity {

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_all_order)
    TextView tvAllOrder;
    @BindView(R.id.ll_all_order)
    LinearLayout llAllOrder;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv_weiwan)
    TextView tvWeiwan;
    @BindView(R.id.ll_weiwan)
    LinearLayout llWeiwan;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv_daishou)
    TextView tvDaishou;
    @BindView(R.id.ll_daishou)
    LinearLayout llDaishou;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.tv_yiwan)
    TextView tvYiwan;
    @BindView(R.id.ll_yiwan)
    LinearLayout llYiwan;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.content)
    FrameLayout content;
    /**
     * A new transaction is begun for every switch, because a FragmentTransaction can be committed
     * only once.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Each frag field holds the latest fragment made for its tab. A tap always creates a new one,
     * so a list's scroll position or loaded data is not kept between switches.
     */
    private LiBaoAllOrderFragment frag1;
    private LiBaoKeTiHuoFragment frag2;
    private LiBaoWeiWanFragment frag3;
    private LiBaoYiWanFragment frag4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_li_bao_order);
        ButterKnife.bind(this);
        // The full order list is shown first. clean() is not called here, so the other tabs keep
        // the colours from the layout.
        fragmentManager = getFragmentManager();
        frag1 = new LiBaoAllOrderFragment();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content,frag1);
        transaction.commit();
        tvAllOrder.setTextColor(getResources().getColor(R.color.onlin2));
        view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
    }

    /**
     * Tabs map to fragments and underlines as follows: ll_all_order shows LiBaoAllOrderFragment
     * and colours view1; ll_weiwan shows LiBaoKeTiHuoFragment and colours view3; ll_daishou shows
     * LiBaoWeiWanFragment and colours view4; ll_yiwan shows LiBaoYiWanFragment and colours view2.
     */
    @OnClick({R.id.bt_back, R.id.ll_all_order, R.id.ll_daishou, R.id.ll_weiwan, R.id.ll_yiwan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_all_order:
                frag1 = new LiBaoAllOrderFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content,frag1);
                transaction.commit();
                // clean() must run before the highlight lines, or it would undo the colours they
                // set.
                clean();
                tvAllOrder.setTextColor(getResources().getColor(R.color.onlin2));
                view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
                break;
            case R.id.ll_daishou:
                frag3 = new LiBaoWeiWanFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content,frag3);
                transaction.commit();
                clean();
                tvDaishou.setTextColor(getResources().getColor(R.color.onlin2));
                view4.setBackgroundColor(getResources().getColor(R.color.onlin2));
                break;
            case R.id.ll_weiwan:
                frag2 = new LiBaoKeTiHuoFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content,frag2);
                transaction.commit();
                clean();
                tvWeiwan.setTextColor(getResources().getColor(R.color.onlin2));
                view3.setBackgroundColor(getResources().getColor(R.color.onlin2));
                break;
            case R.id.ll_yiwan:
                frag4 = new LiBaoYiWanFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content,frag4);
                transaction.commit();
                clean();
                tvYiwan.setTextColor(getResources().getColor(R.color.onlin2));
                view2.setBackgroundColor(getResources().getColor(R.color.onlin2));
                break;
        }
    }
    /**
     * Returns all four tabs to their unselected look, with saner title text and a white underline.
     * It resets every tab whichever one was selected, so callers only need to colour the new tab
     * afterwards.
     */
    private void clean(){
        tvAllOrder.setTextColor(getResources().getColor(R.color.saner));
        view1.setBackgroundColor(getResources().getColor(R.color.white));
        tvWeiwan.setTextColor(getResources().getColor(R.color.saner));
        view2.setBackgroundColor(getResources().getColor(R.color.white));
        tvDaishou.setTextColor(getResources().getColor(R.color.saner));
        view3.setBackgroundColor(getResources().getColor(R.color.white));
        tvYiwan.setTextColor(getResources().getColor(R.color.saner));
        view4.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
