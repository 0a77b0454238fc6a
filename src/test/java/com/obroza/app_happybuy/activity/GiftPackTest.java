/*
 * Checks the gift-pack order flow in Robolectric against a fresh, signed-in backend. It covers the
 * four order tabs, the pickable and awaiting-receipt detail screen, the pickup-history list with
 * paging and courier dialogs, and the finished-order screen with buy-again. The seeded orders 601
 * to 604 stand for the tab states. Several tests change an order in the backend store before
 * opening a screen, or read it back after a tap to check what the app sent. The small helpers find
 * an order by carts id, tap a list row and wait for replies, and read text from list rows and
 * dialogs.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.Map;

/** Gift-pack orders: the four tabs, pickups and their receipt, logistics, the pickup history and buying again. */
@RunWith(RobolectricTestRunner.class)
public class GiftPackTest {
    /**
     * Read and changed directly by the tests to set up order states and to check pickups and
     * status flags the app sent.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend before signIn gives each test the same seeded gift-pack orders,
        // including orders a previous test changed.
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    /**
     * Searches the signed-in user's gift-pack orders linearly for the matching carts id, returning
     * null when none matches, so a wrong id fails with a NullPointerException at the caller.
     */
    private JsonObject order(String cartsId) {
        for (JsonElement order : backend.store.userByPhone(AppRun.PHONE).getAsJsonArray("libao_orders")) {
            if (order.getAsJsonObject().get("carts_id").getAsString().equals(cartsId)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    private static void tapRow(ListView list, int position) throws Exception {
        // The position doubles as the row id. getChildAt assumes the rows are laid out from index
        // 0, which holds for these short lists.
        list.performItemClick(list.getChildAt(position), position, position);
        // Row taps can start requests or screens, so pending replies are drained before the caller
        // inspects the result.
        AppRun.awaitReplies();
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Reads a text view from a shown dialog, used for the logistics and courier-trace dialogs.
     */
    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsOrdersAndARowOpensTheDetailOfItsState() throws Exception {
        LiBaoOrderActivity activity = open(LiBaoOrderActivity.class);
        ListView all = activity.findViewById(R.id.mylistview);
        assertEquals(4, all.getAdapter().getCount());
        assertEquals("订单编号：LB20240110000001", rowText(all, 0, R.id.tv_orderno));
        assertEquals("合计：¥708.00", rowText(all, 0, R.id.tv_total));
        tapRow(all, 0);
        // The first row (601) is still pickable and opens the unfinished-order detail, while the
        // fourth (604) opens the finished-order detail.
        assertEquals("601", next(activity, LiBaoOrderWeiWanDetailActivity.class).getStringExtra("carts_id"));
        tapRow(all, 3);
        assertEquals("604", next(activity, LiBaoOrderYiWanDetailActivity.class).getStringExtra("carts_id"));

        // Parallel arrays, one entry per tab. Each tab's last row is checked for its state text
        // and for the screen and carts id it opens. The counts 2, 1 and 1 add up to the 4 orders
        // shown under all.
        int[] tabs = {R.id.ll_weiwan, R.id.ll_daishou, R.id.ll_yiwan};
        int[] counts = {2, 1, 1};
        String[] states = {"可提货", "待收货", "已完成"};
        Class<?>[] details = {LiBaoOrderWeiWanDetailActivity.class, LiBaoOrderWeiWanDetailActivity.class,
                LiBaoOrderYiWanDetailActivity.class};
        String[] lastIds = {"602", "603", "604"};
        for (int i = 0; i < tabs.length; i++) {
            tap(activity, tabs[i]);
            ListView list = activity.findViewById(R.id.mylistview);
            assertEquals(counts[i], list.getAdapter().getCount());
            assertEquals(states[i], rowText(list, counts[i] - 1, R.id.tv_state));
            tapRow(list, counts[i] - 1);
            assertEquals(lastIds[i], next(activity, details[i]).getStringExtra("carts_id"));
        }
    }

    @Test
    public void aPickupNeedsAnAmountWithinWhatIsLeftAndADateAndThenAwaitsReceipt() throws Exception {
        LiBaoOrderActivity orders = open(LiBaoOrderActivity.class);
        tapRow(orders.findViewById(R.id.mylistview), 0);
        LiBaoOrderWeiWanDetailActivity activity = open(LiBaoOrderWeiWanDetailActivity.class,
                next(orders, LiBaoOrderWeiWanDetailActivity.class));
        assertEquals("可提货", text(activity, R.id.tv_order_state));
        // A fresh pickable order has made no pickups, so all 12 items are still left.
        assertEquals("0", text(activity, R.id.tv_ti_cishu));
        assertEquals("0件", text(activity, R.id.tv_yiti_num));
        assertEquals("12件", text(activity, R.id.tv_weiti_num));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tihuo).getVisibility());

        tap(activity, R.id.tv_buy_again);
        // Validation runs in order: the amount must be present, then a date must be chosen, and
        // only then is the amount checked against what is left.
        assertEquals("请输入提货数量", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_input_num, "13");
        tap(activity, R.id.tv_buy_again);
        assertEquals("请选择提货时间", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.rl_choose_time);
        // Accepting the date dialog without changing it picks the current day, which the shown
        // date and the stored pickup are both compared to.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        String today = LocalDate.now().toString();
        assertEquals(today, text(activity, R.id.tv_show_time));
        tap(activity, R.id.tv_buy_again);
        // Asking for 13 when 12 are left is refused before anything is sent, so the order keeps
        // status flag "2".
        assertEquals("提货数量超过可提数量（剩余12件）", ShadowToast.getTextOfLatestToast());
        assertEquals("2", order("601").get("statusflag").getAsString());

        type(activity, R.id.et_input_num, "5");
        tap(activity, R.id.tv_buy_again);
        // A valid request of 5 items is stored as the order's first pickup, and the detail screen
        // closes itself.
        assertEquals("提货申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JsonObject pickup = order("601").getAsJsonArray("pickups").get(0).getAsJsonObject();
        assertEquals("5", pickup.get("num").getAsString());
        assertEquals(today, pickup.get("titime").getAsString());

        ListView list = orders.findViewById(R.id.mylistview);
        // The orders screen behind the detail now shows the order as awaiting receipt without
        // being reopened, so submitting a pickup refreshes the list that opened it.
        assertEquals("待收货", rowText(list, 0, R.id.tv_state));
        tapRow(list, 0);
        LiBaoOrderWeiWanDetailActivity waiting = open(LiBaoOrderWeiWanDetailActivity.class,
                next(orders, LiBaoOrderWeiWanDetailActivity.class));
        // 12 left minus the 5 just requested leaves 7, and the pickup form is hidden while the
        // order awaits receipt.
        assertEquals("7件", text(waiting, R.id.tv_weiti_num));
        assertEquals(View.GONE, waiting.findViewById(R.id.ll_tihuo).getVisibility());
        tap(waiting, R.id.tv_kan_wuliu);
        assertEquals("暂无物流信息", dialogText(ShadowDialog.getLatestDialog(), R.id.mtitle));
    }

    @Test
    public void anEmptyAwaitingReceiptTabReloadsWhenAPickupIsMade() throws Exception {
        // Setting 603 to status "2" takes it out of the awaiting-receipt tab, so that tab starts
        // empty.
        order("603").addProperty("statusflag", "2");
        LiBaoOrderActivity orders = open(LiBaoOrderActivity.class);
        tap(orders, R.id.ll_daishou);
        // An empty tab reports that there are no gift-pack orders instead of showing rows.
        assertEquals("暂无礼包订单", ShadowToast.getTextOfLatestToast());
        LiBaoOrderWeiWanDetailActivity activity = open(LiBaoOrderWeiWanDetailActivity.class, "carts_id", "601");
        type(activity, R.id.et_input_num, "5");
        tap(activity, R.id.rl_choose_time);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(activity, R.id.tv_buy_again);
        ListView list = orders.findViewById(R.id.mylistview);
        // Submitting the pickup for 601 reloads the still-selected awaiting-receipt tab, which now
        // lists exactly that order.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("待收货", rowText(list, 0, R.id.tv_state));
    }

    @Test
    public void anOrderAwaitingReceiptShowsItsLogisticsAndHistoryAndIsConfirmed() throws Exception {
        LiBaoOrderWeiWanDetailActivity activity = open(LiBaoOrderWeiWanDetailActivity.class, "carts_id", "603");
        assertEquals("待收货", text(activity, R.id.tv_order_state));
        // Order 603 has two pickups totalling 4 items with 2 left, and the shown pickup date is
        // that of its latest pickup.
        assertEquals("2", text(activity, R.id.tv_ti_cishu));
        assertEquals("4件", text(activity, R.id.tv_yiti_num));
        assertEquals("2件", text(activity, R.id.tv_weiti_num));
        assertEquals("2024-01-15", text(activity, R.id.tv_ti_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_again_buy).getVisibility());

        tap(activity, R.id.tv_kan_wuliu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提货次数：2", dialogText(dialog, R.id.tv_ti_cishu));
        assertEquals("顺丰速运:SF1300123456789", dialogText(dialog, R.id.wuliu_order));
        assertEquals("在途中", dialogText(dialog, R.id.mtitle));
        assertEquals(2, ((ListView) dialog.findViewById(R.id.mylistview)).getAdapter().getCount());

        tap(activity, R.id.rl_tihuo_jilu);
        Intent history = next(activity, TiHuoJiLuActivity.class);
        // The history screen receives the carts id and the number of pickups it should expect.
        assertEquals("603", history.getStringExtra("carts_id"));
        assertEquals("2", history.getStringExtra("count"));

        tap(activity, R.id.tv_again_buy);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JsonObject order = order("603");
        // Confirming receipt sets the status back to "2" and marks the latest pickup (index 1) as
        // received.
        assertEquals("2", order.get("statusflag").getAsString());
        assertTrue(order.getAsJsonArray("pickups").get(1).getAsJsonObject().has("received"));
    }

    @Test
    public void thePickupHistoryListsThePickupsAndARowShowsItsCourierTrace() throws Exception {
        TiHuoJiLuActivity activity = open(TiHuoJiLuActivity.class, "carts_id", "603", "count", "2");
        ListView list = activity.findViewById(R.id.my_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The first pickup has a receive time and a tracking number. The second has an empty
        // receive time because it has not been confirmed.
        assertEquals("2023-12-01", rowText(list, 0, R.id.tv_ti_time));
        assertEquals("2023-12-04 18:10", rowText(list, 0, R.id.tv_shou_time));
        assertEquals("ZT7301234567891", rowText(list, 0, R.id.tv_wuliu_num));
        assertEquals("", rowText(list, 1, R.id.tv_shou_time));

        tapRow(list, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提货次数：2", dialogText(dialog, R.id.tv_ti_cishu));
        assertEquals("坚果炒货礼盒（6盒）", dialogText(dialog, R.id.goods_miaoshu));
        assertEquals("在途中", dialogText(dialog, R.id.mtitle));
        assertEquals(2, ((ListView) dialog.findViewById(R.id.mylistview)).getAdapter().getCount());

        // An order with no pickups, opened with count "0", shows the no-records toast.
        open(TiHuoJiLuActivity.class, "carts_id", "601", "count", "0");
        assertEquals("暂无提货记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePickupHistoryPagesOnPullUpAndNumbersThePickupsOnAcrossPages() throws Exception {
        // Eleven pickups are added to 602's stored pickups, so together with its existing one the
        // history holds 12, more than one page of 10.
        JsonArray pickups = order("602").getAsJsonArray("pickups");
        for (int i = 0; i < 11; i++) {
            JsonObject pickup = new JsonObject();
            pickup.addProperty("id", String.valueOf(100 + i));
            pickup.addProperty("num", "1");
            pickup.addProperty("titime", "2024-02-" + (10 + i));
            pickup.addProperty("addtime", "1707500000");
            pickups.add(pickup);
        }
        TiHuoJiLuActivity activity = open(TiHuoJiLuActivity.class, "carts_id", "602", "count", "12");
        ListView list = activity.findViewById(R.id.my_listview);
        assertEquals(10, list.getAdapter().getCount());
        ((ViewGroup) activity.findViewById(R.id.my_view)).getChildAt(0).scrollBy(0, 100000);
        AppRun.awaitReplies();
        AppRun.drag(activity.findViewById(R.id.my_view), -300);
        // The second page arrives after a delay. Running the clock 700 ms lets it load.
        AppRun.runFor(700);
        list = activity.findViewById(R.id.my_listview);
        assertEquals(12, list.getAdapter().getCount());
        // The 12th row is numbered "12", so the pickup numbering continues from the first page
        // instead of restarting at 1 on each page.
        assertEquals("12", ((Map<?, ?>) list.getAdapter().getItem(11)).get("cishu"));
    }

    @Test
    public void aFinishedOrderShowsItsGoodsAndLogisticsAndBuysTheGoodsAgain() throws Exception {
        LiBaoOrderYiWanDetailActivity activity = open(LiBaoOrderYiWanDetailActivity.class, "carts_id", "604");
        assertEquals("已完成", text(activity, R.id.tv_order_state));
        assertEquals("西湖龙井茶叶礼包（4罐）", text(activity, R.id.tv_miaoshu));
        assertEquals("规格：250g/罐", text(activity, R.id.tv_guige));
        // The finished order shows the goods line price, which can differ from the goods page's
        // unit price (168.00) checked below.
        assertEquals("¥672.00", text(activity, R.id.tv_price));

        tap(activity, R.id.tv_kan_wuliu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("京东物流:JD0012345678901", dialogText(dialog, R.id.wuliu_order));
        assertEquals("已签收", dialogText(dialog, R.id.mtitle));

        tap(activity, R.id.rl_tihuo_jilu);
        assertEquals("2", next(activity, TiHuoJiLuActivity.class).getStringExtra("count"));
        tap(activity, R.id.tv_again_buy);
        Intent again = next(activity, NewGoodsDetailsActivity.class);
        // Buy-again opens the goods page for the order's product id, here 404.
        assertEquals("404", again.getStringExtra("pid"));
        NewGoodsDetailsActivity goods = open(NewGoodsDetailsActivity.class, again);
        assertEquals("西湖龙井茶叶礼包（4罐）", text(goods, R.id.tv_miaoshu));
        assertEquals("168.00", text(goods, R.id.tv_price));
    }
}
