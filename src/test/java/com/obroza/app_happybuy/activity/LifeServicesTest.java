/*
 * Robolectric tests for the life-services screens, each run signed in against a backend built in
 * setUp. A top-up or bill is followed from the hub through its choosers to ChoosePayTypeActivity,
 * and the test then checks the recharge order the backend stored for the user. Started intents are
 * taken with next and passed to open to drive the next screen, and AppRun.awaitReplies lets
 * pending backend replies land before asserting. rechargeOrder finds the stored order by the
 * orderno extra the pay screen got. The Contacts provider answers the contact pick, and switchTo
 * makes fragment swaps finish before any reply, which the late-reply tests need.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The life-services hub, phone credit, data, fuel card, the bills and their choosers, quick tiles, records. */
@RunWith(RobolectricTestRunner.class)
public class LifeServicesTest {
    /**
     * Recreated before every test; its store is where the tests look up orders, balances and the
     * user record.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        // Every test here starts signed in, so the screens load the seeded user's balance and can
        // create orders.
        AppRun.signIn(backend);
    }

    private JsonObject user() {
        // The seeded user's JSON record, looked up by AppRun.PHONE; tests read orders from it and
        // edit it directly to change what the app loads next.
        return backend.store.userByPhone(AppRun.PHONE);
    }

    private JsonObject rechargeOrder(String orderno) {
        // Linear search of the user's recharge_orders by orderno; it returns null when nothing
        // matches, so a missing order shows up as a NullPointerException at the caller's get.
        for (JsonElement order : user().getAsJsonArray("recharge_orders")) {
            if (order.getAsJsonObject().get("orderno").getAsString().equals(orderno)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void phoneCreditLooksTheNumberUpAndOrdersTheTile() throws Exception {
        LifeServiceActivity activity = open(LifeServiceActivity.class, new Intent());
        // 500.00 is the seeded balance, shown on the hub.
        assertEquals("500.00", text(activity, R.id.tv_yue));
        tap(activity, R.id.ll_phone_chongzhi);
        tap(activity, R.id.btn_next);
        // Submitting with no number toasts a request for one and starts nothing.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.phone_num, "13800138000");
        // Typing the number sets off a lookup of the number's region and carrier, and its reply
        // has to land before tv_guishu is read.
        AppRun.awaitReplies();
        assertEquals("北京移动", text(activity, R.id.tv_guishu));
        tap(activity, R.id.ll_three);
        tap(activity, R.id.btn_next);

        Intent pay = next(activity, ChoosePayTypeActivity.class);
        // mytype 5 marks a phone-credit order; the data and fuel-card tests expect 7 and 8.
        assertEquals("5", pay.getStringExtra("mytype"));
        JsonObject order = rechargeOrder(pay.getStringExtra("orderno"));
        // The stored price is a decimal such as 30.00; stripTrailingZeros gives 3E+1 and
        // toPlainString turns that into 30, matching the tile's label.
        assertEquals(text(activity, R.id.tv_three), order.get("price").getAsBigDecimal().stripTrailingZeros().toPlainString());
        assertEquals("13800138000", order.get("account").getAsString());
    }

    @Test
    public void dataPackagesComeFromTheBackendAndAreOrdered() throws Exception {
        LifeServiceActivity activity = open(LifeServiceActivity.class, new Intent());
        tap(activity, R.id.ll_phone_chongzhi);
        tap(activity, R.id.liuliang_chongzhi);
        // The data tab's first tile label, 30M, comes from the package list the backend returns.
        assertEquals("30M", text(activity, R.id.tv_one));
        type(activity, R.id.phone_num, "13800138000");
        AppRun.awaitReplies();
        // After the lookup reply, buy_province orders the selected package at 3.00 as a mytype 7
        // order.
        tap(activity, R.id.buy_province);
        Intent pay = next(activity, ChoosePayTypeActivity.class);
        assertEquals("7", pay.getStringExtra("mytype"));
        assertEquals("3.00", rechargeOrder(pay.getStringExtra("orderno")).get("price").getAsString());
    }

    /** The phone's contacts: one, 张三, whose number is the seeded user's. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "display_name", "data1"});
            cursor.addRow(new Object[] {"1", "张三", AppRun.PHONE});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aDataNumberPickedFromContactsIsLookedUpAndOrdered() throws Exception {
        // Registered under the contacts authority before the activity opens, so the content URI in
        // the pick result resolves to this provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        LifeServiceActivity activity = open(LifeServiceActivity.class, new Intent());
        tap(activity, R.id.ll_phone_chongzhi);
        tap(activity, R.id.liuliang_chongzhi);
        tap(activity, R.id.huoqu_phone_num);
        // The app starts a pick for a result; the test answers it with RESULT_OK and a contact URI
        // for id 1, which the provider answers with its single row.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        AppRun.awaitReplies();
        assertEquals(AppRun.PHONE, text(activity, R.id.phone_num));
        tap(activity, R.id.buy_province);
        JsonObject order = rechargeOrder(next(activity, ChoosePayTypeActivity.class).getStringExtra("orderno"));
        // The number taken from the contact is the one the stored order uses as its account.
        assertEquals(AppRun.PHONE, order.get("account").getAsString());
    }

    /** Taps the tab and lets its fragment (and a fragment it holds) take its place at once, before any reply. */
    private static void switchTo(LifeServiceActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        // executePendingTransactions runs the committed swap now instead of on a later looper
        // pass, and the shown fragment's child manager then runs its own nested swap, so anything
        // awaited afterward finds the new tab fully in place.
        activity.getFragmentManager().executePendingTransactions();
        activity.getFragmentManager().findFragmentById(R.id.content1).getChildFragmentManager().executePendingTransactions();
    }

    @Test
    public void aDataTileTappedBeforeThePackagesArriveIsIgnored() throws Exception {
        LifeServiceActivity activity = open(LifeServiceActivity.class, new Intent());
        tap(activity, R.id.ll_phone_chongzhi);
        switchTo(activity, R.id.liuliang_chongzhi);
        // Clicked straight after the switch and before awaitReplies, so no packages are loaded
        // yet; the price shown at the end is the one set by the later tap, once the packages are
        // in.
        activity.findViewById(R.id.ll_two).performClick();
        AppRun.awaitReplies();
        tap(activity, R.id.ll_two);
        assertEquals("实付：¥5.00", text(activity, R.id.tv_shengnei));
    }

    @Test
    public void repliesToATopUpTabThatWasLeftAreDropped() throws Exception {
        LifeServiceActivity activity = open(LifeServiceActivity.class, new Intent());
        tap(activity, R.id.ll_youka_chongzhi);
        // A fuel-card submit is left in flight while the tabs cycle away and back to fuel card
        // before its reply lands.
        type(activity, R.id.et_input_kahao, "1000113300012345678");
        activity.findViewById(R.id.btn_next).performClick();
        switchTo(activity, R.id.ll_phone_chongzhi);
        switchTo(activity, R.id.liuliang_chongzhi);
        switchTo(activity, R.id.ll_youka_chongzhi);
        AppRun.awaitReplies();
        tap(activity, R.id.ll_phone_chongzhi);
        tap(activity, R.id.liuliang_chongzhi);
        type(activity, R.id.phone_num, "13800138000");
        AppRun.awaitReplies();
        // A data order is then left in flight while switching to fuel card; since nothing has
        // started afterward, neither reply acted on the tab that replaced its sender, even when
        // that was the same tab again.
        activity.findViewById(R.id.buy_province).performClick();
        switchTo(activity, R.id.ll_youka_chongzhi);
        AppRun.awaitReplies();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fuelCardNeedsItsNumber() throws Exception {
        LifeServiceActivity activity = open(LifeServiceActivity.class, new Intent());
        tap(activity, R.id.ll_youka_chongzhi);
        tap(activity, R.id.btn_next);
        // Submitting without a card number toasts a request for it.
        assertEquals("请输入油卡号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_input_kahao, "1000113300012345678");
        tap(activity, R.id.btn_next);
        Intent pay = next(activity, ChoosePayTypeActivity.class);
        assertEquals("8", pay.getStringExtra("mytype"));
        assertEquals("1000113300012345678", rechargeOrder(pay.getStringExtra("orderno")).get("account").getAsString());
    }

    @Test
    public void aWaterBillIsPickedByCityAndCompanyConfirmedAndPaid() throws Exception {
        ShuiFeiActivity activity = open(ShuiFeiActivity.class, new Intent());
        // The company chooser is refused with a toast until a city is picked.
        tap(activity, R.id.rl_choose_danwei);
        assertEquals("请先选择缴费城市", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.rl_choose_city);
        // open builds the chooser from the exact intent the bill screen started, so the test
        // drives it as the real next screen; picking row 0 finishes the chooser and, once replies
        // land, the bill screen shows the city.
        ChooseCityActivity cities = open(ChooseCityActivity.class, next(activity, ChooseCityActivity.class));
        ListView list = cities.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.awaitReplies();
        assertTrue(cities.isFinishing());
        assertEquals("北京", text(activity, R.id.tv_city));

        tap(activity, R.id.rl_choose_danwei);
        Intent choose = next(activity, ChooseCompanyActivity.class);
        // The company chooser receives type 100 for water; the power bill is sent with 200 as
        // protype further down.
        assertEquals("100", choose.getStringExtra("type"));
        ChooseCompanyActivity companies = open(ChooseCompanyActivity.class, choose);
        ListView names = companies.findViewById(R.id.listview);
        names.performItemClick(names.getChildAt(0), 0, 0);
        AppRun.awaitReplies();
        assertEquals("北京市自来水集团", text(activity, R.id.tv_company));
        tap(activity, R.id.btn_next);
        // An account number is required before moving on to the confirm screen.
        assertEquals("请输入缴费户号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.input_huhao, "100012345");
        tap(activity, R.id.btn_next);

        ConfirmActivity confirm = open(ConfirmActivity.class, next(activity, ConfirmActivity.class));
        assertEquals("水费缴纳", text(confirm, R.id.tv_type));
        assertEquals("100012345", text(confirm, R.id.tv_account));
        tap(confirm, R.id.btn_confirm);
        ChoosePayTypeActivity pay = open(ChoosePayTypeActivity.class, next(confirm, ChoosePayTypeActivity.class));
        // The pay screen shows ¥86.50 owed; paying with check2 takes it from the balance, 500.00 −
        // 86.50 = 413.50.
        assertEquals("¥86.50", text(pay, R.id.tv_pay_edu));
        tap(pay, R.id.check2);
        tap(pay, R.id.tv_go_pay);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("413.50", user().get("yue").getAsString());
    }

    @Test
    public void aBillForAnUnknownAccountIsRefused() throws Exception {
        // Opens the confirm screen directly with the extras a bill screen would pass; type 2 shows
        // the power-bill title, and account 999 has no bill on the backend, so confirming toasts
        // that nothing is owed.
        ConfirmActivity confirm = open(ConfirmActivity.class, new Intent().putExtra("pid", "110000")
                .putExtra("cid", "110100").putExtra("picoid", "1002").putExtra("protype", "200")
                .putExtra("account", "999").putExtra("type", "2").putExtra("city", "北京").putExtra("name", "国网北京市电力公司"));
        assertEquals("电费缴纳", text(confirm, R.id.tv_type));
        tap(confirm, R.id.btn_confirm);
        assertEquals("未查询到该户号的欠费", ShadowToast.getTextOfLatestToast());

        // The power and gas screens likewise refuse to go on before a city is picked.
        DianFeiActivity power = open(DianFeiActivity.class, new Intent());
        tap(power, R.id.btn_next);
        assertEquals("请先选择缴费城市", ShadowToast.getTextOfLatestToast());
        RanQiFeiActivity gas = open(RanQiFeiActivity.class, new Intent());
        tap(gas, R.id.rl_choose_danwei);
        assertEquals("请先选择缴费城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewCityClearsThePowerCompanyPickedForTheOldOne() throws Exception {
        DianFeiActivity activity = open(DianFeiActivity.class, new Intent());
        tap(activity, R.id.rl_choose_city);
        ListView cities = open(ChooseCityActivity.class, next(activity, ChooseCityActivity.class)).findViewById(R.id.listview);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        AppRun.awaitReplies();
        tap(activity, R.id.rl_choose_danwei);
        ListView names = open(ChooseCompanyActivity.class, next(activity, ChooseCompanyActivity.class)).findViewById(R.id.listview);
        names.performItemClick(names.getChildAt(0), 0, 0);
        AppRun.awaitReplies();
        assertEquals("国网北京市电力公司", text(activity, R.id.tv_danwei));

        // Picking a different city, row 1, after a company was chosen empties tv_danwei;
        // submitting then toasts that a company is needed and starts nothing.
        tap(activity, R.id.rl_choose_city);
        cities = open(ChooseCityActivity.class, next(activity, ChooseCityActivity.class)).findViewById(R.id.listview);
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        AppRun.awaitReplies();
        assertEquals("上海", text(activity, R.id.tv_city));
        assertEquals("", text(activity, R.id.tv_danwei));
        type(activity, R.id.input_huhao, "100012345");
        tap(activity, R.id.btn_next);
        assertEquals("请先选择缴费公司", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void hubLinksAndQuickTiles() throws Exception {
        LifeServiceActivity activity = open(LifeServiceActivity.class, new Intent());
        tap(activity, R.id.chongzhi);
        OnlineChargedActivity quick = open(OnlineChargedActivity.class, next(activity, OnlineChargedActivity.class));
        tap(quick, R.id.recharge_num3);
        // Tapping the third amount tile fills the amount field with 200, and the charge button
        // only toasts.
        assertEquals("200", text(quick, R.id.onling_yue));
        tap(quick, R.id.bt_chongzhi);
        assertEquals("快速充值！", ShadowToast.getTextOfLatestToast());
        // The records link opens the recharge-records list.
        tap(activity, R.id.tv_jilu);
        next(activity, ChongZhiJiLuActivity.class);
    }

    @Test
    public void recordsListByTabAndOpenTheirDetail() throws Exception {
        ChongZhiJiLuActivity activity = open(ChongZhiJiLuActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.my_listview);
        // Opened on its default tab the list holds 6 records; each of the other two tabs holds 3.
        assertEquals(6, list.getAdapter().getCount());
        tap(activity, R.id.ll_goods_tuan);
        assertEquals(3, list.getAdapter().getCount());
        tap(activity, R.id.ll_goods_dianpu);
        assertEquals(3, list.getAdapter().getCount());
        tap(activity, R.id.ll_goods_putong);
        // Back on the default tab, row 2 opens the record with id 5, and the detail screen loads
        // that record's type, order number and phone number.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent detail = next(activity, ChongZhiJiLuDetailsActivity.class);
        assertEquals("5", detail.getStringExtra("id"));

        ChongZhiJiLuDetailsActivity record = open(ChongZhiJiLuDetailsActivity.class, detail);
        assertEquals("话费充值", text(record, R.id.tv_type));
        assertEquals("H20240107000005", text(record, R.id.tv_order_num));
        assertEquals("13800138000", text(record, R.id.tv_haoma));
    }

    @Test
    public void aTabTappedBeforeTheLastOneIsAnsweredListsOnlyItsOwnRecords() throws Exception {
        ChongZhiJiLuActivity activity = open(ChongZhiJiLuActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.my_listview);
        synchronized (backend.store) { // the backend answers neither tab until both are tapped
            activity.findViewById(R.id.ll_goods_tuan).performClick();
            // Idling the main looper between the taps lets the first tab's request go out before
            // the second tab is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.ll_goods_dianpu).performClick();
        }
        AppRun.awaitReplies();
        // Only 3 rows remain and every one must be a fuel-card record, so the older tab's reply
        // did not overwrite the list of the newer tab.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // getView builds each row fresh from the adapter, so the labels are read without
            // depending on what the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("油卡充值", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        }
    }

    @Test
    public void wangDianRechargeOrdersOnceAndTheOpenOrderIsCancelled() throws Exception {
        WangDianChongzhiActivity activity = open(WangDianChongzhiActivity.class, new Intent());
        ListView options = activity.findViewById(R.id.mylistview);
        // Four amount options are offered; picking option 1 makes a fresh view of that row show
        // white amount text as the selection mark.
        assertEquals(4, options.getAdapter().getCount());
        options.performItemClick(options.getChildAt(1), 1, 1);
        View picked = options.getAdapter().getView(1, null, options);
        assertEquals(Color.WHITE, ((TextView) picked.findViewById(R.id.tv_amount)).getCurrentTextColor());
        tap(activity, R.id.tv_chongzhi);
        Intent pay = next(activity, ChoosePayTypeActivity.class);
        // mytype 3 marks this kind of order, priced 50.00 for the option picked.
        assertEquals("3", pay.getStringExtra("mytype"));
        assertEquals("50.00", rechargeOrder(pay.getStringExtra("orderno")).get("price").getAsString());

        // A second tap while that order is unpaid opens the pending-order screen for the same
        // orderno instead of creating another order; cancelling there finishes the screen and sets
        // the order's statusflag to 0.
        tap(activity, R.id.tv_chongzhi);
        WangDaiFuOrderActivity open = open(WangDaiFuOrderActivity.class, next(activity, WangDaiFuOrderActivity.class));
        assertEquals(pay.getStringExtra("orderno"), text(open, R.id.ordernum));
        tap(open, R.id.cancle_order);
        assertTrue(open.isFinishing());
        assertEquals("0", rechargeOrder(pay.getStringExtra("orderno")).get("statusflag").getAsString());
    }

    @Test
    public void balancePageReloadsOnTheAppsBroadcast() throws Exception {
        YueTiXianActivity activity = open(YueTiXianActivity.class, new Intent());
        assertEquals("500.00", text(activity, R.id.tv_yu_e));
        // The balance is changed on the backend, and the app's broadcast with data 1 makes the
        // page load it again, showing 420.00 once replies land.
        user().addProperty("yue", "420.00");
        activity.sendBroadcast(new Intent("com.yongway.action").putExtra("data", "1"));
        AppRun.awaitReplies();
        assertEquals("420.00", text(activity, R.id.tv_yu_e));
        // Opening the withdrawal screen leaves this page open.
        tap(activity, R.id.tv_tixian);
        next(activity, TixianActivity.class);
        assertFalse(activity.isFinishing());
    }
}
