/*
 * Hosts the app's main screen: a bottom RadioGroup of tabs that swaps one of four fragments into
 * the content1 frame, plus a location listener that saves the current province to shared
 * preferences. onCreate builds the LocationService, then init() picks the starting tab from the
 * "posid" intent extra, and inti() shows that tab's fragment and attaches the listener for later
 * tab changes. Tab highlighting works in two steps: cleanday() greys every tab, then the chosen
 * tab is recoloured. Location updates run only between onStart and onStop, and the back key needs
 * two presses within two seconds to exit.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.ClassifyFragment;
import com.obroza.app_happybuy.fragment.MyFragment;
import com.obroza.app_happybuy.fragment.NewHomepageFragment;
import com.obroza.app_happybuy.fragment.ShoppingCartFragment;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.LocationService;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
    private FrameLayout content1;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private NewHomepageFragment homepagefragment;
    private ClassifyFragment classifyfragment;
    private ShoppingCartFragment shoppingcartfragment;
    private MyFragment myfragment;
    private RadioGroup radio_group;
    private static int RIGHT = 0;
    private RadioButton rb_homePage, rb_classify, rb_generalize, rb_buyCar, rb_mine;
    private String flag2="3";
    public  static boolean isForeground = false;
    /**
     * Points at the most recently created MainActivity and is assigned in onCreate; being public
     * and static, it lets other classes reach the activity without being handed a reference.
     */
    public static MainActivity instance = null;
    private String provice;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private LocationService locationService;
    /**
     * Receives each location fix from LocationService while registered (from onStart to onStop).
     * It stores the fix's province as a one-entry map under the "logininfo" preferences name with
     * key "provice"; nothing else from the fix is kept.
     */
    public BDLocationListener bdLocationListener = new BDLocationListener() {
        public void onReceiveLocation(BDLocation location) {
            String provice = location.getProvince();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("provice", provice);
            GinsengSharedPerferences.write(MainActivity.this, "logininfo", map);
        }

        // Required by the listener interface; hotspot messages are ignored.
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registering before start means the first fix already has a receiver; locationService is
        // set here because onCreate always runs before onStart.
        locationService.registerListener(bdLocationListener);
        locationService.start();
    }

    @Override
    protected void onStop() {
        // Mirrors onStart: unregistering and stopping here means no fixes are written while the
        // activity is not visible.
        locationService.unregisterListener(bdLocationListener);
        locationService.stop();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        instance = this;
        // Must be created in onCreate because onStart, which follows, uses it straight away.
        locationService = new LocationService(getApplication());
        // init() must run first because it sets which radio button is checked, and inti() reads
        // that checked id to choose the first fragment. The change listener is attached only at
        // the end of inti(), so the setChecked calls in init() do not trigger it.
        init();
        inti();
    }

    private void init() {
        fragmentManager = getFragmentManager();
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        rb_homePage = (RadioButton) findViewById(R.id.rb_homePage);
        rb_classify = (RadioButton) findViewById(R.id.rb_classify);
        rb_generalize = (RadioButton) findViewById(R.id.rb_generalize);

        rb_buyCar = (RadioButton) findViewById(R.id.rb_buyCar);
        rb_mine = (RadioButton) findViewById(R.id.rb_mine);
        content1 = (FrameLayout) findViewById(R.id.content1);

        // posid selects the starting tab: 1 is home, 2 is cart and 3 is mine; 0 (the default when
        // the extra is absent) or any other value falls to home. Classify and generalize cannot be
        // chosen this way. For example, posid 2 checks rb_buyCar and gives it the buy2 icon and
        // the onlin2 colour.
        if (getIntent().getIntExtra("posid", 0)==1) {
            rb_homePage.setChecked(true);
            rb_homePage.setTextColor(getResources().getColor(R.color.onlin2));
            rb_homePage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home2), null, null);
        }else if (getIntent().getIntExtra("posid", 0)==2) {
            rb_buyCar.setChecked(true);
            rb_buyCar.setTextColor(getResources().getColor(R.color.onlin2));
            rb_buyCar.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.buy2), null, null);
        }else if (getIntent().getIntExtra("posid", 0)==3){
            rb_mine.setChecked(true);
            rb_mine.setTextColor(getResources().getColor(R.color.onlin2));
            rb_mine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine2), null, null);
        }else {
            rb_homePage.setChecked(true);
            rb_homePage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home2), null, null);
            rb_homePage.setTextColor(getResources().getColor(R.color.onlin2));
        }
    }

    public void inti() {
        // Shows the fragment for whichever tab init() checked; since init() only ever checks home,
        // cart or mine, the classify branch is not reached from onCreate.
        if (radio_group.getCheckedRadioButtonId() == rb_homePage.getId()) {
            homepagefragment = new NewHomepageFragment();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content1, homepagefragment);
            transaction.commit();

        } else if (radio_group.getCheckedRadioButtonId() == rb_classify.getId()) {
            classifyfragment = new ClassifyFragment();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content1, classifyfragment);
            transaction.commit();
        } else if (radio_group.getCheckedRadioButtonId() == rb_buyCar.getId()) {
            shoppingcartfragment = new ShoppingCartFragment();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content1, shoppingcartfragment);
            transaction.commit();

        } else if (radio_group.getCheckedRadioButtonId() == rb_mine.getId()) {
            myfragment = new MyFragment();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content1, myfragment);
            transaction.commit();
        }
        // Handles later tab taps. Every branch creates a new fragment and replaces the current
        // one, so a tab's fragment starts fresh each time it is selected. Then cleanday() greys
        // all tabs before the chosen tab is highlighted; reversing that order would grey the newly
        // selected tab as well.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_homePage:
                        flag2 = "3";
                        rb_homePage.setChecked(true);
                        homepagefragment = new NewHomepageFragment();
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content1, homepagefragment);
                        transaction.commit();
                        cleanday();
                        rb_homePage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home2), null, null);
                        rb_homePage.setTextColor(getResources().getColor(R.color.onlin2));
                        break;
                    case R.id.rb_classify:
                        flag2 = "3";
                        rb_classify.setChecked(true);
                        classifyfragment = new ClassifyFragment();
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content1, classifyfragment);
                        transaction.commit();
                        cleanday();
                        rb_classify.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.class2), null, null);
                        rb_classify.setTextColor(getResources().getColor(R.color.onlin2));
                        break;
                    case R.id.rb_buyCar:
                        flag2 = "3";
                        rb_buyCar.setChecked(true);
                        shoppingcartfragment = new ShoppingCartFragment();
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content1, shoppingcartfragment);
                        transaction.commit();
                        cleanday();
                        rb_buyCar.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.buy2), null, null);
                        rb_buyCar.setTextColor(getResources().getColor(R.color.onlin2));
                        break;
                    case R.id.rb_mine:
                        flag2 = "3";
                        rb_mine.setChecked(true);
                        myfragment = new MyFragment();
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content1, myfragment);
                        transaction.commit();
                        cleanday();
                        rb_mine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine2), null, null);
                        rb_mine.setTextColor(getResources().getColor(R.color.onlin2));
                        break;
                    // rb_generalize has no case, so checking it changes neither the fragment nor
                    // the tab colours.
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Resets all five tabs, including rb_generalize, to their unselected icons (the ...1
     * drawables) and the liugejiu text colour; every caller then reapplies the selected look to
     * one tab.
     */
    public void cleanday() {

        rb_homePage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home1), null, null);
        rb_homePage.setTextColor(getResources().getColor(R.color.liugejiu));

        rb_classify.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.class1), null, null);
        rb_classify.setTextColor(getResources().getColor(R.color.liugejiu));
        rb_generalize.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.shequ1), null, null);
        rb_generalize.setTextColor(getResources().getColor(R.color.liugejiu));

        rb_buyCar.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.buy1), null, null);
        rb_buyCar.setTextColor(getResources().getColor(R.color.liugejiu));

        rb_mine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine1), null, null);
        rb_mine.setTextColor(getResources().getColor(R.color.liugejiu));

    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Double-press to exit: a back press more than 2000 ms after exitTime shows a toast and
        // records the time, while one within 2000 ms finishes and ends the process. For example,
        // presses at 10,000 and 11,500 ms exit (a gap of 1500); at 10,000 and 12,500 ms the second
        // press only shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {


                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // activity on the first press.
            return true;
        }
        // Keys other than a back key-down go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
