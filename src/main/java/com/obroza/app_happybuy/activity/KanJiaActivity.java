/*
 * Switches between two tabs that share the content1 container: the all-goods list and the user's
 * own items. ButterKnife binds the views and routes clicks to onViewClicked. Each tab click builds
 * a new fragment and replaces the container's content. clean then resets both tab icons and labels
 * to the inactive style before the chosen tab is highlighted. onCreate shows the first tab with
 * its highlight already set.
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
import com.obroza.app_happybuy.fragment.AllKanGoodsFragment;
import com.obroza.app_happybuy.fragment.MyKanJiaFragment;

public class KanJiaActivity extends AppCompatActivity {

    /**
     * These fields stay package-visible because the generated KanJiaActivity_ViewBinding assigns
     * them directly.
     */
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.content1)
    FrameLayout content1;
    @BindView(R.id.iv_kan1)
    ImageView ivKan1;
    @BindView(R.id.tv_all_kan)
    TextView tvAllKan;
    @BindView(R.id.ll_all_kan)
    LinearLayout llAllKan;
    @BindView(R.id.iv_mykan)
    ImageView ivMykan;
    @BindView(R.id.tv_mykan)
    TextView tvMykan;
    @BindView(R.id.ll_mykan)
    LinearLayout llMykan;

    /**
     * Holds the latest transaction only; every tab switch begins a new one from fragmentManager.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private AllKanGoodsFragment frag1;
    private MyKanJiaFragment frag2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-less feature has to be requested before setContentView, and ButterKnife.bind
        // must follow it so the views it looks up exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kan_jia);
        ButterKnife.bind(this);
        fragmentManager = getFragmentManager();
        frag1 = new AllKanGoodsFragment();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content1, frag1);
        // commit schedules the replacement; the fragment is attached asynchronously, not by the
        // time this line returns.
        transaction.commit();
        ivKan1.setBackground(getResources().getDrawable(R.drawable.kan_goods1));
        tvAllKan.setTextColor(getResources().getColor(R.color.redkan));
    }

    @OnClick({R.id.bt_back, R.id.ll_all_kan, R.id.ll_mykan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_all_kan:
                // A new instance is built on every tap, so tapping the active tab again rebuilds
                // its fragment and drops the old one's state.
                frag1 = new AllKanGoodsFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag1);
                transaction.commit();
                // clean runs before the highlight; reversing the order would wipe out the
                // highlight just applied.
                clean();
                ivKan1.setBackground(getResources().getDrawable(R.drawable.kan_goods1));
                tvAllKan.setTextColor(getResources().getColor(R.color.redkan));
                break;
            case R.id.ll_mykan:
                frag2 = new MyKanJiaFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag2);
                transaction.commit();
                clean();
                ivMykan.setBackground(getResources().getDrawable(R.drawable.kan_my1));
                tvMykan.setTextColor(getResources().getColor(R.color.redkan));
                break;
        }
    }

    /**
     * Puts both tabs in the inactive look (the "2" drawables and liugesan text colour), so the
     * caller only needs to style the selected tab.
     */
    private void clean() {
        ivKan1.setBackground(getResources().getDrawable(R.drawable.kan_goods2));
        tvAllKan.setTextColor(getResources().getColor(R.color.liugesan));
        ivMykan.setBackground(getResources().getDrawable(R.drawable.kan_my2));
        tvMykan.setTextColor(getResources().getColor(R.color.liugesan));
    }
}
