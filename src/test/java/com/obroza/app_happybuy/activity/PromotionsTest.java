/*
 * Exercises the flash sale, the lucky wheel, the wish wall, favourites and coupons under
 * Robolectric against a backend that setUp rebuilds and signs in to before each test. Screens are
 * opened and tapped through the Screens helpers, and row counts and labels are checked against the
 * seeded data. Some tests steer the backend by editing its store first: the next prize, the user's
 * points or prize list, or the saved login. Timed behaviour is driven by advancing the scheduler
 * with AppRun.runFor or by polling with AppRun.runUntil up to a deadline.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.CollectDianPuFragment;
import com.obroza.app_happybuy.fragment.You_OutOfDateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneId;

/** Flash sale, the lucky wheel, the wish wall, favourites and coupons. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    private JsonObject user() {
        return backend.store.userByPhone(AppRun.PHONE);
    }

    @Test
    public void flashSaleShowsTheSlotsStatesAndThePickedSlotsGoods() throws Exception {
        SecondsKillActivity activity = open(SecondsKillActivity.class);
        assertEquals("08:00", text(activity, R.id.tv_time1));
        // The first slot's state depends on the hour in Asia/Shanghai: one label from 10, another
        // from 8 to 9, and none before 8. The expected value is therefore computed from the clock
        // rather than fixed.
        int hour = LocalTime.now(ZoneId.of("Asia/Shanghai")).getHour();
        assertEquals(hour >= 10 ? "已结束" : hour >= 8 ? "正在疯抢" : "", text(activity, R.id.tv_state1));
        // The first slot lists 2 goods and the third lists 1. The fourth has none, so a toast
        // shows and the list has no child views.
        assertEquals(2, rows(activity, R.id.my_listview));
        tap(activity.findViewById(R.id.ll_time3));
        assertEquals(1, rows(activity, R.id.my_listview));
        tap(activity.findViewById(R.id.ll_time4));
        assertEquals("暂无商品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.my_listview)).getChildCount());
    }

    @Test
    public void aSpinIsDecidedByTheBackendAndShownInTheDialog() throws Exception {
        LuckyTurnTableActivity activity = open(LuckyTurnTableActivity.class);
        assertEquals("我的旺点：100.00", text(activity, R.id.mybean_num));
        assertEquals("0/20", text(activity, R.id.zong_num));
        assertEquals(5, rows(activity, R.id.mlistview));
        tap(activity.findViewById(R.id.my_jilu));
        assertEquals(2, rows(activity, R.id.mlistview));

        // next_prize in the backend store fixes the outcome of the spin; prize 4 awards 50 points.
        backend.store.data().addProperty("next_prize", "4");
        tap(activity.findViewById(R.id.iv_onclick));
        // The dialog appears only after the wheel has turned, so the test polls for up to 5000 ms.
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog prize = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您获得50个旺点", ((TextView) prize.findViewById(R.id.tv_huo_msg)).getText().toString());
        // The stored 140.00 is 100.00 plus the 50-point prize less 10, so the spin itself costs 10
        // points.
        assertEquals("140.00", user().get("jifen").getAsString());
        // Once the prize dialog is confirmed, the screen shows the new balance of 140.00 and a
        // spin count of 1/20.
        tap(prize.findViewById(R.id.dialog_confirm1));
        assertEquals("我的旺点：140.00", text(activity, R.id.mybean_num));
        assertEquals("1/20", text(activity, R.id.zong_num));
    }

    @Test
    public void twoQuickSpinsEachCloseTheirOwnPrizeDialog() throws Exception {
        LuckyTurnTableActivity activity = open(LuckyTurnTableActivity.class);
        tap(activity.findViewById(R.id.iv_onclick));
        tap(activity.findViewById(R.id.iv_onclick));
        // Both spins run, so the test waits up to 6000 ms for two shown dialogs and then confirms
        // them in reverse order. The first dialog must still close from its own button after the
        // second has gone.
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getShownDialogs().size() == 2, 6000));
        Dialog first = ShadowDialog.getShownDialogs().get(0);
        Dialog second = ShadowDialog.getShownDialogs().get(1);
        tap(second.findViewById(R.id.dialog_confirm1));
        tap(first.findViewById(R.id.dialog_confirm1));
        assertFalse(first.isShowing());
    }

    @Test
    public void aUserWithoutPrizesSeesAnEmptyPrizeTabWhileItScrolls() throws Exception {
        // An empty dzp_prizes array leaves the prize tab with no rows, and 3000 ms of scrolling
        // must not change that.
        user().add("dzp_prizes", new JsonArray());
        LuckyTurnTableActivity activity = open(LuckyTurnTableActivity.class);
        tap(activity.findViewById(R.id.my_jilu));
        AppRun.runFor(3000);
        assertEquals(0, rows(activity, R.id.mlistview));
    }

    @Test
    public void thePrizeTabOfAWheelThatCouldNotLoadShowsTheRefusal() throws Exception {
        // Clearing the logininfo preferences signs the app out before the wheel opens. The prize
        // tab then shows the refusal as a toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", 0).edit().clear().commit();
        LuckyTurnTableActivity activity = open(LuckyTurnTableActivity.class);
        tap(activity.findViewById(R.id.my_jilu));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSpinWithTooFewPointsIsRefused() throws Exception {
        // 5.00 points is too few for a spin, so the spin is refused with a toast and no dialog is
        // ever created.
        user().addProperty("jifen", "5.00");
        LuckyTurnTableActivity activity = open(LuckyTurnTableActivity.class);
        tap(activity.findViewById(R.id.iv_onclick));
        assertEquals("旺点不足，无法抽奖", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWishIsCheckedPostedAndShown() throws Exception {
        MakeWishActivity activity = open(MakeWishActivity.class);
        // The wall starts with 7 wishes. A wish with a title but no content is rejected.
        assertEquals(7, rows(activity, R.id.makewish));
        tap(activity.findViewById(R.id.rl_makewish));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_title)).setText("小王");
        tap(dialog.findViewById(R.id.btn_submit));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.et_content)).setText("全家身体健康");
        tap(dialog.findViewById(R.id.btn_submit));
        assertEquals("许愿成功", ShadowToast.getTextOfLatestToast());
        ListView wishes = activity.findViewById(R.id.makewish);
        // After posting, the list holds 8 wishes, with the new one at position 0.
        assertEquals(8, wishes.getAdapter().getCount());
        assertEquals("全家身体健康", ((java.util.Map<?, ?>) wishes.getAdapter().getItem(0)).get("content"));
    }

    @Test
    public void leavingTheWheelOrTheWishWallStopsTheirScrollingLists() throws Exception {
        // Counts timer threads before opening the screens. After both are destroyed, the count
        // must fall back to at most that number within 2000 ms, which shows that their scrolling
        // timers stop on destroy.
        long before = AppRun.timerThreads();
        ActivityController<LuckyTurnTableActivity> wheel = Robolectric.buildActivity(LuckyTurnTableActivity.class).setup();
        AppRun.awaitReplies();
        tap(wheel.get().findViewById(R.id.my_jilu));
        tap(wheel.get().findViewById(R.id.winners));
        wheel.destroy();
        ActivityController<MakeWishActivity> wall = Robolectric.buildActivity(MakeWishActivity.class).setup();
        AppRun.awaitReplies();
        wall.destroy();
        assertTrue(AppRun.runUntil(() -> AppRun.timerThreads() <= before, 2000));
    }

    @Test
    public void favouritesHaveThreeTabsAndAnEditToggle() throws Exception {
        MyCollectionActivity activity = open(MyCollectionActivity.class);
        // The goods tab has 2 rows and the tuan tab 1. The shop tab swaps in
        // CollectDianPuFragment, also with 1 row.
        assertEquals(2, rows(activity, R.id.listview));
        tap(activity.findViewById(R.id.ll_goods_tuan));
        assertEquals(1, rows(activity, R.id.listview));
        tap(activity.findViewById(R.id.ll_goods_dianpu));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content1) instanceof CollectDianPuFragment);
        assertEquals(1, rows(activity, R.id.listview));
        // tv_edit toggles the check-or-delete bar between VISIBLE and GONE, and its label changes
        // while editing.
        tap(activity.findViewById(R.id.tv_edit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_checkordelet).getVisibility());
        assertEquals("完成", text(activity, R.id.tv_edit));
        tap(activity.findViewById(R.id.tv_edit));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_checkordelet).getVisibility());
    }

    @Test
    public void couponsHaveThreeTabs() throws Exception {
        YouHuiJuanActivity activity = open(YouHuiJuanActivity.class);
        // Tab one shows 2 coupons and tab two shows 1. Tab three swaps in You_OutOfDateFragment,
        // whose first row shows ¥15.
        assertEquals(2, rows(activity, R.id.listview));
        tap(activity.findViewById(R.id.tab2));
        assertEquals(1, rows(activity, R.id.listview));
        tap(activity.findViewById(R.id.tab3));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof You_OutOfDateFragment);
        assertEquals("¥15", ((TextView) ((ListView) activity.findViewById(R.id.listview)).getChildAt(0)
                .findViewById(R.id.tv_jine)).getText().toString());
    }
}
