/*
 * Login screen that holds a ViewPager of the custom Test type, fed by Tea_LeavePagerAdapter from a
 * list containing only LoginFragment, under two title tabs. A tap on a title and the pager
 * starting to settle both go through clearChioce and then textChange, which resets both tabs
 * before highlighting one and moving the pager to it. The back icon and the system back key both
 * hand result code 1 with extra "state" = "0" to the caller before finishing. The activity
 * registers itself with AppManager on creation.
 */
package com.obroza.app_happybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.Tea_LeavePagerAdapter;
import com.obroza.app_happybuy.fragment.LoginFragment;
import com.obroza.app_happybuy.utils.AppManager;
import com.obroza.app_happybuy.utils.Test;

import java.util.ArrayList;

public class LoginActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Result code returned on both exit paths, the back icon and the system back key.
     */
    private int resultCode = 1;
    private Tea_LeavePagerAdapter sch_Adapter;
    private FragmentManager sch_Manager;
    private TextView textView1, zhuce;
    private LinearLayout title_login, title_zhuce;
    private View view1, view2;
    private ArrayList<Fragment> sch_ArrList;
    private Test viewPager;
    public MyOnClick schoolclick;
    public MyPageChangeListener schoolpagechange;
    /**
     * initstate reads this through auto-unboxing, so it must be given a value before initstate is
     * called.
     */
    private Integer sta;
    private ImageView bt_back;
    LoginFragment frag_login ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        AppManager.getAppManager().addActivity(this);
        init();

    }

    private void init() {

        viewPager = (Test) findViewById(R.id.viewPager);      // 获得viewPager
        bt_back = (ImageView) findViewById(R.id.bt_back);         // 返回键

        frag_login = new LoginFragment();
        sch_ArrList = new ArrayList<Fragment>();                   // 设置viewPager的页面适配器
        // The adapter is given a single page, the login fragment.
        sch_ArrList.add(frag_login);
        sch_Manager = getSupportFragmentManager();
        sch_Adapter = new Tea_LeavePagerAdapter(sch_Manager, sch_ArrList);
        viewPager.setAdapter(sch_Adapter);

        schoolclick = new MyOnClick();                            // 点击更换form
        schoolpagechange = new MyPageChangeListener();            // 滑动监听

        title_login = (LinearLayout) findViewById(R.id.title_login);
        title_zhuce = (LinearLayout) findViewById(R.id.title_zhuce);
        textView1 = (TextView) findViewById(R.id.textView1);
        zhuce = (TextView) findViewById(R.id.zhuce);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        bt_back.setOnClickListener(this);
        title_login.setOnClickListener(schoolclick);
        title_zhuce.setOnClickListener(schoolclick);
        viewPager.setOnPageChangeListener(schoolpagechange);
        // The login tab starts highlighted, matching pager page 0.
        textView1.setTextColor(getResources().getColor(R.color.titlecolor));
        view1.setBackgroundColor(getResources().getColor(R.color.titlecolor));

    }

    private void initstate() {
        if (sta == 0) {
            textView1.setTextColor(getResources().getColor(R.color.titlecolor));
            view1.setBackgroundColor(getResources().getColor(R.color.titlecolor));
            zhuce.setTextColor(getResources().getColor(R.color.bababa));
            view2.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            textView1.setTextColor(getResources().getColor(R.color.bababa));
            view1.setBackgroundColor(getResources().getColor(R.color.white));
            zhuce.setTextColor(getResources().getColor(R.color.titlecolor));
            view2.setBackgroundColor(getResources().getColor(R.color.titlecolor));
        }
        // The colours are set first and the pager is then moved to the page with the same index.
        viewPager.setCurrentItem(sta);
    }

    public class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Clearing first leaves only the tapped tab highlighted afterwards.
            clearChioce();
            textChange(view.getId());
        }
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
            // 2 is ViewPager.SCROLL_STATE_SETTLING
            if (position == 2) {
                // The current item, 0 or 1, is passed as a page index into textChange, which
                // shares its cases with the title view IDs.
                int i = viewPager.getCurrentItem();
                clearChioce();
                textChange(i);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

        }
    }

    /**
     * Accepts either a title view ID or a page index: a tap on title_zhuce hits the
     * R.id.title_zhuce case, highlights zhuce and moves to item 1, while the pager settling on
     * page 0 hits case 0 and highlights the login tab. Any other value leaves both tabs
     * unhighlighted, since clearChioce has already run.
     */
    public void textChange(int num) {
        switch (num) {
            case R.id.title_login:
            case 0: {
                textView1.setTextColor(getResources().getColor(R.color.titlecolor));
                view1.setBackgroundColor(getResources().getColor(R.color.titlecolor));
                viewPager.setCurrentItem(0);
                break;
            }
            case R.id.title_zhuce:
            case 1: {
                zhuce.setTextColor(getResources().getColor(R.color.titlecolor));
                view2.setBackgroundColor(getResources().getColor(R.color.titlecolor));
                viewPager.setCurrentItem(1);
                break;
            }

        }
    }

    /**
     * Resets both tabs to the grey text colour with a white underline; callers then highlight
     * exactly one tab through textChange.
     */
    public void clearChioce() {
        textView1.setTextColor(getResources().getColor(R.color.bababa));
        view1.setBackgroundColor(getResources().getColor(R.color.white));
        zhuce.setTextColor(getResources().getColor(R.color.bababa));
        view2.setBackgroundColor(getResources().getColor(R.color.white));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon is routed here, because the title tabs use MyOnClick.
            case R.id.bt_back: {
                Intent intent = new Intent();
                intent.putExtra("state", "0");
                setResult(resultCode, intent);
                finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        Intent intent = new Intent();
        intent.putExtra("state", "0");
        setResult(resultCode, intent);
        super.onBackPressed();
    }
}
