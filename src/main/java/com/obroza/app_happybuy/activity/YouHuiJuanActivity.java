/*
 * Shows the coupon page with three tabs, each backed by its own fragment in the content frame.
 * init selects the first tab by coloring its label and indicator and placing a You_UnusedFragment.
 * onClick handles the back button and each tab. For a tab, it recolors all three labels and
 * indicators so that only the tapped one uses onlin2, then replaces the frame's fragment with a
 * newly created instance.
 */
package com.obroza.app_happybuy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.You_OutOfDateFragment;
import com.obroza.app_happybuy.fragment.You_UnusedFragment;
import com.obroza.app_happybuy.fragment.You_UsedFragment;

/**
 * 优惠券页
 */

public class YouHuiJuanActivity extends FragmentActivity implements View.OnClickListener{
    private ImageView bt_back;
    /**
     * The support fragment manager; every tab switch begins and commits a new transaction on it.
     */
    private FragmentManager fragmentManager;
    private LinearLayout radio1;
    private LinearLayout radio2;
    private LinearLayout radio3;
    private FrameLayout content;
    private You_UnusedFragment frag1;
    private You_UsedFragment frag2;
    private You_OutOfDateFragment frag3;
    /**
     * Reused across switches, but a transaction can only be committed once, so a new one is begun
     * each time.
     */
    private FragmentTransaction transaction;
    /**
     * view1 to view3 are indicator views paired with tabs 1 to 3; the selected one gets onlin2 and
     * the others white.
     */
    private View view1;
    private View view2;
    private View view3;
    private TextView tv_wsy;
    private TextView tv_ysy;
    private TextView tv_ygq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_youhuijuan);
        init();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        fragmentManager = getSupportFragmentManager();
        radio1 = (LinearLayout) findViewById(R.id.tab1);
        radio2 = (LinearLayout) findViewById(R.id.tab2);
        radio3 = (LinearLayout) findViewById(R.id.tab3);
        content = (FrameLayout) findViewById(R.id.content);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        tv_wsy = (TextView) findViewById(R.id.tv_wsy);
        tv_ysy = (TextView) findViewById(R.id.tv_ysy);
        tv_ygq = (TextView) findViewById(R.id.tv_ygq);

        bt_back.setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);

        // The first selection colors only tv_wsy and the indicators. tv_ysy and tv_ygq keep the
        // colors set in the layout until a tab is tapped.
        tv_wsy.setTextColor(getResources().getColor(R.color.onlin2));
        view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
        view2.setBackgroundColor(getResources().getColor(R.color.white));
        view3.setBackgroundColor(getResources().getColor(R.color.white));

        // replace is used rather than add, so the frame holds one fragment at a time.
        frag1 = new You_UnusedFragment();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, frag1);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tab1:
            	tv_wsy.setTextColor(getResources().getColor(R.color.onlin2));
                tv_ysy.setTextColor(getResources().getColor(R.color.yhj));
                tv_ygq.setTextColor(getResources().getColor(R.color.yhj));
                view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
                view2.setBackgroundColor(getResources().getColor(R.color.white));
                view3.setBackgroundColor(getResources().getColor(R.color.white));

                // A new fragment is made on every tap, even for the tab already shown, so no state
                // carries over from the fragment it replaces.
                frag1 = new You_UnusedFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content, frag1);
                transaction.commit();
                break;
            case R.id.tab2:
            	tv_ysy.setTextColor(getResources().getColor(R.color.onlin2));
            	tv_wsy.setTextColor(getResources().getColor(R.color.yhj));
            	tv_ygq.setTextColor(getResources().getColor(R.color.yhj));
                view1.setBackgroundColor(getResources().getColor(R.color.white));
                view2.setBackgroundColor(getResources().getColor(R.color.onlin2));
                view3.setBackgroundColor(getResources().getColor(R.color.white));

                // Same steps as tab1, with tv_ysy and view2 highlighted.
                frag2 = new You_UsedFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content, frag2);
                transaction.commit();
                break;
            case R.id.tab3:
            	tv_ygq.setTextColor(getResources().getColor(R.color.onlin2));
            	tv_ysy.setTextColor(getResources().getColor(R.color.yhj));
            	tv_wsy.setTextColor(getResources().getColor(R.color.yhj));
                view1.setBackgroundColor(getResources().getColor(R.color.white));
                view2.setBackgroundColor(getResources().getColor(R.color.white));
                view3.setBackgroundColor(getResources().getColor(R.color.onlin2));

                // Same steps as tab1, with tv_ygq and view3 highlighted.
                frag3 = new You_OutOfDateFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content, frag3);
                transaction.commit();
                break;
            default:
                break;
        }
    }
}
