/*
 * Robolectric tests for the mine tab of MainActivity, opened with posid 3, and for the wallet,
 * points and daily sign-in screens it leads to, each against a backend built in setUp. Signed-in
 * tests call AppRun.signIn before opening a screen and may first edit the user's JSON record so
 * the screen loads the edited values. The signed-out test signs in only after the tab is shown and
 * feeds the login result back through receiveResult to make the tab refresh. Sign-in dates are
 * worked out in the Asia/Shanghai zone and compared with the stored sign_date.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

/** The "me" tab and the wallet, 快乐豆 and 签到提现 screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Sign-in is left to each test, so a test that never calls AppRun.signIn sees the
        // signed-out tab.
        backend = AppRun.freshBackend();
    }

    private JsonObject user() {
        // The seeded user's JSON record; tests set sign_date, lianxu and yue on it before opening
        // a screen and read jifen back after signing in.
        return backend.store.userByPhone(AppRun.PHONE);
    }

    /**
     * posid 3 makes MainActivity start on the mine tab.
     */
    private static MainActivity openMyPage() throws Exception {
        Intent i = new Intent();
        i.putExtra("posid", 3);
        return open(MainActivity.class, i);
    }

    private static LocalDate today() {
        // Uses the Asia/Shanghai calendar date, whatever the machine's zone, so that yesterday,
        // two days ago and today match the sign_date strings that the test stores and reads back.
        return LocalDate.now(ZoneId.of("Asia/Shanghai"));
    }

    @Test
    public void signedInTheTabShowsTheUsersFiguresAndOpensItsScreens() throws Exception {
        AppRun.signIn(backend);
        MainActivity main = openMyPage();
        // The signed-in panel shows the seeded name, balance, points and coupon figures and four
        // order counts, while the fifth count is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_online_login).getVisibility());
        assertEquals("开心买家", text(main, R.id.tv_username));
        assertEquals("500.00", text(main, R.id.tv_yu_e));
        assertEquals("100.00", text(main, R.id.tv_happydou));
        assertEquals("20.00", text(main, R.id.tv_youhui));
        assertEquals("1", text(main, R.id.tv_num1));
        assertEquals("2", text(main, R.id.tv_num2));
        assertEquals("2", text(main, R.id.tv_num3));
        assertEquals("1", text(main, R.id.tv_num4));
        assertEquals(View.GONE, main.findViewById(R.id.tv_num5).getVisibility());

        tap(main, R.id.my_wallet);
        next(main, MyWalletActivity.class);
        tap(main, R.id.ll_happybean);
        next(main, HappyBeanActivity.class);
        tap(main, R.id.my_tuangou);
        next(main, SignTiXianActivity.class);
        tap(main, R.id.send_goods);
        // The send_goods entry opens the goods orders with flag 2.
        assertEquals("2", next(main, OrdersForGoodsActivity.class).getStringExtra("flag"));
    }

    @Test
    public void signedOutTheTabAsksForSignInAndShowsTheFiguresAfterSignInOrSignUp() throws Exception {
        MainActivity main = openMyPage();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login).getVisibility());
        tap(main, R.id.my_wallet);
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        // Signed out, the wallet entry only toasts and starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        tap(main, R.id.tv_login);
        // A login result with state 0 leaves the signed-out panel visible; with state 1, after the
        // backend sign-in and the awaited replies, the tab hides it and loads the user's name and
        // balance.
        shadowOf(main).receiveResult(next(main, LoginActivity.class), 1, new Intent().putExtra("state", "0"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login).getVisibility());
        tap(main, R.id.tv_zhuce);
        Intent login = next(main, LoginActivity.class);
        AppRun.signIn(backend);
        shadowOf(main).receiveResult(login, 1, new Intent().putExtra("state", "1"));
        AppRun.awaitReplies();
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals("开心买家", text(main, R.id.tv_username));
        assertEquals("500.00", text(main, R.id.tv_yu_e));
    }

    @Test
    public void backFromSignInWithoutAResultLeavesTheTabSignedOut() throws Exception {
        MainActivity main = openMyPage();
        tap(main, R.id.tv_login);
        // Cancelling with no data intent keeps the signed-out panel and leaves the signed-in one
        // hidden.
        shadowOf(main).receiveResult(next(main, LoginActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_online_login).getVisibility());
    }

    @Test
    public void walletShowsTheBalanceAndOpensARecommendedGoods() throws Exception {
        AppRun.signIn(backend);
        // Set before the wallet opens, so it loads and shows ¥321.50.
        user().addProperty("yue", "321.50");
        MyWalletActivity wallet = open(MyWalletActivity.class);
        assertEquals("¥321.50", text(wallet, R.id.tv_yue));
        int goods = backend.store.data().getAsJsonArray("products").size();
        // The recommendation grid shows at most 20 products, or all of them when the store has
        // fewer.
        assertEquals(Math.min(20, goods), rows(wallet, R.id.gridview));
        GridView grid = wallet.findViewById(R.id.gridview);
        // Row 1 opens the goods detail for pid 102 with flag 0.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent details = next(wallet, NewGoodsDetailsActivity.class);
        assertEquals("102", details.getStringExtra("pid"));
        assertEquals("0", details.getStringExtra("flag"));
        tap(wallet, R.id.ll_bankcard);
        assertEquals("1", next(wallet, MyBankCardActivity.class).getStringExtra("type"));
    }

    @Test
    public void happyBeanShowsThePointsAndAStreakThatGoesOnFromYesterday() throws Exception {
        AppRun.signIn(backend);
        // A sign_date of yesterday keeps the stored streak of 4; the same record moved to two days
        // ago shows 0 when the screen opens again, so a missed day resets the count shown.
        user().addProperty("sign_date", today().minusDays(1).toString());
        user().addProperty("lianxu", "4");
        HappyBeanActivity activity = open(HappyBeanActivity.class);
        assertEquals("100.00", text(activity, R.id.tv_mybean_num));
        assertEquals("已连续签到4天", text(activity, R.id.tv_sign_day));
        tap(activity, R.id.ll_store);
        next(activity, HappyBeanStoreActivity.class);

        user().addProperty("sign_date", today().minusDays(2).toString());
        activity = open(HappyBeanActivity.class);
        assertEquals("已连续签到0天", text(activity, R.id.tv_sign_day));
    }

    @Test
    public void signInAddsThePointsOnceADay() throws Exception {
        AppRun.signIn(backend);
        SignTiXianActivity activity = open(SignTiXianActivity.class);
        assertEquals("¥500.00", text(activity, R.id.tv_qiaobao));
        assertEquals(backend.store.data().get("tixian_notice").getAsString(), text(activity, R.id.tv_text));

        // The first sign-in of the day adds 5 points, taking 100.00 to 105.00, shows a streak of 1
        // in the dialog and stores today's date as sign_date.
        tap(activity, R.id.btn_sign);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("签到成功，旺点 +5\n已连续签到1天",
                ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("105.00", user().get("jifen").getAsString());
        assertEquals(today().toString(), user().get("sign_date").getAsString());
        tap(dialog.findViewById(R.id.dialog_confirm));
        assertFalse(dialog.isShowing());

        // A second tap on the same day only toasts that today is already done and leaves the
        // points at 105.00.
        tap(activity, R.id.btn_sign);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals("105.00", user().get("jifen").getAsString());
        tap(activity, R.id.btn_tixian);
        next(activity, TixianActivity.class);
    }
}
