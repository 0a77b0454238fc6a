/*
 * Drives the address book, the points store, points orders and the donation screens through
 * Robolectric, on a fresh backend with the test user signed in. It checks both what the screens
 * show and what the backend store holds. Each test opens a screen with the shared Screens helpers,
 * taps or types, and reads the outcome from toasts, result intents, started intents or the user's
 * JSON record. User data is re-read after each action, so assertions see what the screens have
 * written.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses, the points store with its daily sign-in, points orders and my donations. */
@RunWith(RobolectricTestRunner.class)
public class AddressAndPointsTest {
    /**
     * Rebuilt in setUp for every test, so state one test changes, such as the default address or
     * the points balance, does not carry into the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    /**
     * Looked up again on each call so the assertion reads the store as it is at that moment, after
     * the screen has acted.
     */
    private JsonObject user() {
        return backend.store.userByPhone(AppRun.PHONE);
    }

    /**
     * RecyclerView creates its row views only during layout, so without this explicit 480x800
     * measure and layout getChildAt would return null and no row could be tapped.
     */
    private static RecyclerView addresses(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Returns the id of the first stored address whose states field is "1", or null when none has
     * it. The first test uses it to see which address became the default.
     */
    private String defaultAddress() {
        for (JsonElement address : user().getAsJsonArray("addresses")) {
            if (address.getAsJsonObject().get("states").getAsString().equals("1")) {
                return address.getAsJsonObject().get("id").getAsString();
            }
        }
        return null;
    }

    @Test
    public void pickingAnAddressMakesItTheDefaultAndReturnsIt() throws Exception {
        // flag "1" opens the list for choosing, the same flag order confirmation passes. Tapping a
        // row there both makes it the default and finishes with it as the result.
        AddressManageActivity activity = open(AddressManageActivity.class, new Intent().putExtra("flag", "1"));
        RecyclerView list = addresses(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        // Child 1 is the second of the three seeded addresses, id "3". That id shows up both as
        // the new default in the store and in the result intent.
        tap(list.getChildAt(1));

        assertEquals("已设为默认地址", ShadowToast.getTextOfLatestToast());
        assertEquals("3", defaultAddress());
        assertTrue(activity.isFinishing());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals("李四", picked.getStringExtra("name"));
        assertEquals("13900139000", picked.getStringExtra("phonenumber"));
        assertEquals("3", picked.getStringExtra("id"));
    }

    @Test
    public void aNewAddressIsCheckedSavedAndThenListed() throws Exception {
        AddressManageActivity activity = open(AddressManageActivity.class, new Intent().putExtra("flag", "0"));
        tap(activity.findViewById(R.id.btn_tianjia));
        // The captured intent is used twice: to open the form and later to hand the form's result
        // back to the list.
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        AddNewAddressActivity form = open(AddNewAddressActivity.class, add.intent);
        type(form, R.id.et_name, "王五");
        tap(form.findViewById(R.id.btn_save));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The first save, with only a name, stops at the missing phone number. Every other field
        // is then filled, so the next refusal can only come from the 10-digit number.
        type(form, R.id.et_mobile, "2380013800");
        type(form, R.id.et_province, "浙江省");
        type(form, R.id.et_city, "杭州市");
        type(form, R.id.et_area, "西湖区");
        type(form, R.id.et_address, "文三路90号");
        tap(form.findViewById(R.id.btn_save));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // An 11-digit number passes, and the form finishes.
        type(form, R.id.et_mobile, "13700137000");
        tap(form.findViewById(R.id.btn_save));

        assertTrue(form.isFinishing());
        // The list started the form for a result, so its result has to be delivered by hand
        // through receiveResult before the list can reload.
        shadowOf(activity).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppRun.awaitReplies();
        // The list grows from the three seeded addresses to four, and the stored array matches it.
        assertEquals(4, addresses(activity).getAdapter().getItemCount());
        assertEquals(4, user().getAsJsonArray("addresses").size());
    }

    @Test
    public void pointsStoreSignsInOnceADay() throws Exception {
        HappyBeanStoreActivity activity = open(HappyBeanStoreActivity.class, new Intent());
        // A fresh store starts the user at 100.00 points with a sign-in streak of 0 and ten goods
        // in the list.
        assertEquals("我的旺点：100.00", text(activity, R.id.tv_mybean_num));
        assertEquals("0", text(activity, R.id.tv_sign_day));
        assertEquals(10, ((ListView) activity.findViewById(R.id.mylistview)).getAdapter().getCount());

        // Signing in opens a dialog announcing +5 points and a one-day streak. The header changes
        // only after its confirm button: 100.00 + 5 = 105.00, streak 1.
        tap(activity.findViewById(R.id.ib_qiandao));
        Dialog signed = ShadowDialog.getLatestDialog();
        assertEquals("积 分 +5", ((TextView) signed.findViewById(R.id.add_bean)).getText().toString());
        assertEquals("已连续签到1天，请继续保持哦~", ((TextView) signed.findViewById(R.id.tv_lianxu_num)).getText().toString());
        tap(signed.findViewById(R.id.bt_queren));
        assertEquals("我的旺点：105.00", text(activity, R.id.tv_mybean_num));
        assertEquals("1", text(activity, R.id.tv_sign_day));

        // A second sign-in on the same day only shows a toast, and the stored jifen stays at
        // 105.00, so points are not added twice.
        tap(activity.findViewById(R.id.ib_qiandao));
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals("105.00", user().get("jifen").getAsString());
        // goindex starts OrderJiFenActivity, the points order list tested next.
        tap(activity.findViewById(R.id.goindex));
        assertEquals(OrderJiFenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsOrdersPageOnPullUp() throws Exception {
        OrderJiFenActivity activity = open(OrderJiFenActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.mylistview);
        assertEquals(10, list.getAdapter().getCount());
        // The list sits inside my_view. Its first child is scrolled far past the end so that the
        // upward drag that follows counts as a pull-up for the next page.
        View page = ((android.view.ViewGroup) activity.findViewById(R.id.my_view)).getChildAt(0);
        page.scrollBy(0, 100000);
        AppRun.awaitReplies();
        AppRun.drag(activity.findViewById(R.id.my_view), -300);
        // After the wait, the second page has added two orders: 10 + 2 = 12.
        AppRun.runFor(3300);
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void donationDoneLeadsToMyDonationsAndTheirProject() throws Exception {
        // The intent started by the success screen's link, and later the one started by the row's
        // button, are each replayed to open the next screen.
        JuanKuanSuccessActivity done = open(JuanKuanSuccessActivity.class, new Intent());
        tap(done.findViewById(R.id.chakan_julu));
        MyLoveHeartActivity mine = open(MyLoveHeartActivity.class, shadowOf(done).getNextStartedActivity());
        ListView list = mine.findViewById(R.id.listview);
        // One seeded donation of 30.00. Its buy-again button leads to the project it went to,
        // whose title and totals come from the store.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("已捐款30.00元", ((TextView) row.findViewById(R.id.tv_miaoshu)).getText().toString());
        tap(row.findViewById(R.id.tv_buy_again));

        LoveHeartDetailsActivity project = open(LoveHeartDetailsActivity.class, shadowOf(mine).getNextStartedActivity());
        assertEquals("山区儿童午餐计划", text(project, R.id.tv_title));
        assertEquals("已筹12580.00元，共2000份爱心", text(project, R.id.tv_money));
    }
}
