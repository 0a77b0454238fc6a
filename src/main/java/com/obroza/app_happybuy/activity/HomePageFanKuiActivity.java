/*
 * Runs MustListActivity's product grid against the feedback list. Both the title and the request
 * are built from percent(), and the rate subclasses override only percent().
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;

/**
 * 回馈专区：买了送积分的商品；20%、30%、40%、49% 回馈专区是它的子类，只换了回馈比例
 */
public class HomePageFanKuiActivity extends MustListActivity {

    @Override
    protected String title() {
        return percent() + "回馈专区";
    }

    @Override
    protected String url() {
        return "http://app.shop.example/index.php/app/index/huikui_list";
    }

    @Override
    protected String[] param() {
        // The sign is stripped, so 49% sends percent=49.
        return new String[] {"percent", percent().replace("%", "")};
    }

    @Override
    protected Class<? extends Activity> details() {
        return GoodsDetailsActivity.class;
    }

    protected String percent() {
        return "";
    }
}
