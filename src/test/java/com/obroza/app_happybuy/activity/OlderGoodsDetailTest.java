/*
 * Robolectric tests for GoodsDetailsActivity in its three flag modes ("0" plain, "1" group, "2"
 * points), and for the rebate zone grids, a shop's goods grid and the group-buy list. Every test
 * starts from a new backend with the user already signed in, so cart lines, favourites and other
 * user data written by one test never reach another. The helpers open a detail screen, click
 * adapter rows and pick a spec in the spec dialog. Assertions read both the screens and the
 * signed-in user's JSON in the backend store, which shows what each tap wrote.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.GoodsCanShuFragment;
import com.obroza.app_happybuy.fragment.GoodsPingJiaFragment;
import com.obroza.app_happybuy.fragment.TuWenDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The older goods detail screen in its three modes, the shop's goods grid, the rebate zones and group-buy rows. */
@RunWith(RobolectricTestRunner.class)
public class OlderGoodsDetailTest {
    /**
     * Replaced in setUp before each test; the helpers read the signed-in user from its store.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test makes counts such as cart lines and favourites start from the
        // same seeded data every time.
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    /**
     * Looks the user up again on each call, so a test sees every write made since its last read.
     */
    private JsonObject user() {
        return backend.store.userByPhone(AppRun.PHONE);
    }

    /**
     * Opens the detail screen with extras flag and pid and an empty provice; flag selects the mode
     * the tests exercise: "0" plain order, "1" group buy, "2" points.
     */
    private static GoodsDetailsActivity goods(String flag, String pid) throws Exception {
        return open(GoodsDetailsActivity.class, "flag", flag, "pid", pid, "provice", "");
    }

    /**
     * Clicks the row at this position, passing it as both position and id, then calls
     * AppRun.awaitReplies so the assertions that follow run after it. getChildAt counts visible
     * children, so it matches the adapter position only while the first row is on screen.
     */
    private static void tapItem(AdapterView<?> list, int position) throws Exception {
        list.performItemClick(list.getChildAt(position), position, position);
        AppRun.awaitReplies();
    }

    /**
     * Requires each adapter item to be a Map with a "title" entry; a missing entry throws on
     * toString.
     */
    private static String title(AdapterView<?> grid, int position) {
        return ((Map<?, ?>) grid.getAdapter().getItem(position)).get("title").toString();
    }

    /**
     * Opens the spec dialog, picks the model at this index in its model grid only, leaving the
     * colour grid as it is, and closes the dialog with its tv_quxiao button.
     */
    private static void chooseModel(GoodsDetailsActivity activity, int model) throws Exception {
        tap(activity, R.id.chose_guige);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapItem(dialog.findViewById(R.id.gridview), model);
        tap(dialog.findViewById(R.id.tv_quxiao));
    }

    @Test
    public void theRebateZonesListTheirGoodsAndARowOpensItsDetail() throws Exception {
        // The full rebate list holds 12 goods, while this zone lists 3; its second row opens the
        // plain-mode detail of the goods priced ¥19.90.
        HomePageFanKuiActivity all = open(HomePageFanKuiActivity.class);
        assertEquals(12, ((AdapterView<?>) all.findViewById(R.id.gridview)).getAdapter().getCount());

        HuiKuiTwentyPercentActivity zone = open(HuiKuiTwentyPercentActivity.class);
        assertEquals("20%回馈专区", text(zone, R.id.tv_title));
        AdapterView<?> grid = zone.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        tapItem(grid, 1);
        Intent detail = next(zone, GoodsDetailsActivity.class);
        assertEquals("0", detail.getStringExtra("flag"));
        // The detail is built from the very intent the zone started, so it sees exactly the extras
        // the zone passed.
        GoodsDetailsActivity activity = open(GoodsDetailsActivity.class, detail);
        assertEquals("竹纤维抹布", text(activity, R.id.tv_goods_msg));
        assertEquals("¥19.90", text(activity, R.id.tv_goods_jiage));
    }

    @Test
    public void aGoodsShowsItsImagesPriceStockAndShop() throws Exception {
        GoodsDetailsActivity activity = goods("0", "101");
        assertEquals("羊毛围巾", text(activity, R.id.tv_goods_msg));
        assertEquals("¥89.00", text(activity, R.id.tv_goods_jiage));
        assertEquals("剩余：120", text(activity, R.id.tv_goods_kucun));
        assertEquals("购买赠送9积分", text(activity, R.id.song_jifen));
        assertEquals("快递：包邮", text(activity, R.id.tv_goods_youfei));
        assertEquals("开心购自营店", text(activity, R.id.tv_dianpu));
        assertEquals("共13件商品", text(activity, R.id.tv_goods_num));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_putong_order).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom_tuan).getVisibility());
        // The page label is one-based: setCurrentItem(1) moves to the second of 2 images and
        // tv_current_page then reads "2" against the total "/2".
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("/2", text(activity, R.id.tv_total_page));
        pager.setCurrentItem(1);
        assertEquals("2", text(activity, R.id.tv_current_page));
    }

    @Test
    public void aSpecAndQuantityAreChosenBeforeTheGoodsGoesIntoTheCartOrIsBought() throws Exception {
        GoodsDetailsActivity activity = goods("0", "102");
        // Cart size before any tap; later checks compare with it, and the new line is expected at
        // this index.
        int lines = user().getAsJsonArray("cart").size();
        tap(activity, R.id.tv_add_into_buycar);
        assertEquals("请选择规格/参数", ShadowToast.getTextOfLatestToast());
        // Without a chosen spec, buying now neither adds a cart line nor starts any screen.
        tap(activity, R.id.tv_buy_now);
        assertEquals(lines, user().getAsJsonArray("cart").size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        tap(activity, R.id.chose_guige);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("¥59.00", ((TextView) dialog.findViewById(R.id.tv_manyong)).getText().toString());
        // Reducing from 1 keeps the quantity at 1, so the single add below brings it to 2.
        tap(dialog.findViewById(R.id.btn_cart_reduce));
        assertEquals("1", ((TextView) dialog.findViewById(R.id.btn_cart_num_edit)).getText().toString());
        // Choosing the second model changes the dialog price from ¥59.00 to ¥69.00.
        tapItem(dialog.findViewById(R.id.gridview), 1);
        assertEquals("¥69.00", ((TextView) dialog.findViewById(R.id.tv_manyong)).getText().toString());
        tapItem(dialog.findViewById(R.id.gridview_yanse), 1);
        tap(dialog.findViewById(R.id.btn_cart_add));
        tap(dialog.findViewById(R.id.tv_quxiao));
        // The chosen model and colour are shown joined by a slash.
        assertEquals("750ml/黑色", text(activity, R.id.guige_color));

        tap(activity, R.id.tv_add_into_buycar);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        JsonArray cart = user().getAsJsonArray("cart");
        assertEquals(lines + 1, cart.size());
        JsonObject line = cart.get(lines).getAsJsonObject();
        // The stored line records the ids of the picked model and colour rows and the quantity 2,
        // from 1 + 1.
        assertEquals("102", line.get("pid").getAsString());
        assertEquals("4", line.get("model_id").getAsString());
        assertEquals("4", line.get("parameter_id").getAsString());
        assertEquals("2", line.get("buys").getAsString());

        // With a spec chosen, buying now passes the cartid of the line just added to the confirm
        // screen.
        tap(activity, R.id.tv_buy_now);
        assertEquals(line.get("cartid").getAsString(), next(activity, OrderConfirmActivity.class).getStringExtra("cartid"));

        // The dialog is reopened and dismissed with cancel instead of its own button; its model
        // grid is kept for title lookups below.
        tap(activity, R.id.chose_guige);
        Dialog again = ShadowDialog.getLatestDialog();
        AdapterView<?> models = again.findViewById(R.id.gridview);
        again.cancel();
        AppRun.awaitReplies();
        // The new line may carry whichever model the screen still holds, so the check finds that
        // model id in the grid and only requires the label to begin with its title and a slash.
        tap(activity, R.id.tv_add_into_buycar);
        JsonArray now = user().getAsJsonArray("cart");
        String model = now.get(now.size() - 1).getAsJsonObject().get("model_id").getAsString();
        // The loop assumes the id is present in the grid and stops at the first item whose id
        // matches.
        int i = 0;
        while (!((Map<?, ?>) models.getAdapter().getItem(i)).get("id").equals(model)) {
            i++;
        }
        String shown = text(activity, R.id.guige_color);
        assertTrue(shown, shown.startsWith(title(models, i) + "/"));
    }

    @Test
    public void aGoodsIsAddedToTheFavouritesOnce() throws Exception {
        GoodsDetailsActivity activity = goods("0", "102");
        tap(activity, R.id.ll_shoucang);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.ll_shoucang);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // Counts rows of type "1" with id "102"; exactly one shows that the second tap, answered
        // with a different toast, stored nothing.
        int found = 0;
        for (JsonElement favourite : user().getAsJsonArray("favourites")) {
            JsonObject row = favourite.getAsJsonObject();
            found += row.get("type").getAsString().equals("1") && row.get("id").getAsString().equals("102") ? 1 : 0;
        }
        assertEquals(1, found);
    }

    @Test
    public void theDetailParametersAndReviewsTabsAndTheCouponsDialog() throws Exception {
        GoodsDetailsActivity activity = goods("0", "101");
        // The detail fragment fills content1 first, and each tab tap replaces it in that same
        // container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content1) instanceof TuWenDetailFragment);
        tap(activity, R.id.ll_canshu);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content1) instanceof GoodsCanShuFragment);
        // The parameters tab loads a page for this pid into its WebView.
        WebView parameters = activity.findViewById(R.id.webview_canshu);
        assertEquals("http://store.example/index.php/app/products/product_parameter_h5?pid=101",
                shadowOf(parameters).getLastLoadedUrl());
        tap(activity, R.id.ll_pinglun);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content1) instanceof GoodsPingJiaFragment);
        assertEquals(1, rows(activity, R.id.pj_listview));

        // The coupons dialog lists 7 coupons, and its tv_quxiao button closes it.
        tap(activity, R.id.rl_lingjuan);
        Dialog coupons = ShadowDialog.getLatestDialog();
        assertEquals(7, ((ListView) coupons.findViewById(R.id.dialog_listview)).getAdapter().getCount());
        tap(coupons.findViewById(R.id.tv_quxiao));
        assertFalse(coupons.isShowing());
    }

    @Test
    public void aGroupGoodsListsItsOpenGroupsAndOpensAGroupOrJoinsOne() throws Exception {
        // Timer threads are counted before opening, so the check below fails if opening a group
        // goods starts more.
        long timers = AppRun.timerThreads();
        GoodsDetailsActivity activity = goods("1", "1");
        assertTrue(AppRun.timerThreads() <= timers);
        // Group mode swaps the bottom bar: the group bar shows and the plain order bar is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom_tuan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_putong_order).getVisibility());
        assertEquals("¥39.90", text(activity, R.id.tv_alone_buy));
        assertEquals("¥29.90", text(activity, R.id.tv_tuan_price));
        ListView groups = activity.findViewById(R.id.mylistview);
        assertEquals(1, groups.getAdapter().getCount());
        assertEquals("还差1人成团", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_shengyu_num)).getText().toString());
        // Joining an open group passes that group's kid and the goods pid to the group screen.
        tap(groups.getChildAt(0).findViewById(R.id.go_cantuan));
        Intent join = next(activity, HappyBuyPinTuanActivity.class);
        assertEquals("1", join.getStringExtra("kid"));
        assertEquals("1", join.getStringExtra("pid"));

        // Opening a new group asks for a spec first, as adding to the cart does.
        tap(activity, R.id.ll_kaituan);
        assertEquals("请选择规格/参数", ShadowToast.getTextOfLatestToast());
        chooseModel(activity, 0);
        tap(activity, R.id.ll_kaituan);
        // The confirm screen receives flag "1" and the ids of the first model.
        Intent confirm = next(activity, TuanOrderConfirmActivity.class);
        assertEquals("1", confirm.getStringExtra("flag"));
        assertEquals("1", confirm.getStringExtra("model_id"));
        assertEquals("1", confirm.getStringExtra("parameter_id"));
        assertEquals("1", confirm.getStringExtra("pid"));

        // Group mode has its own favourite button, ll_shoucang1.
        tap(activity, R.id.ll_shoucang1);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPointsGoodsIsPricedInPointsAndRedeemedOnlyWithEnough() throws Exception {
        GoodsDetailsActivity activity = goods("2", "1");
        // The price reads in points and the points order bar is shown.
        assertEquals("积分：50", text(activity, R.id.tv_goods_jiage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_jifen_order).getVisibility());
        tap(activity, R.id.tv_duihuan);
        assertEquals("请选择规格/参数", ShadowToast.getTextOfLatestToast());
        chooseModel(activity, 1);
        // In points mode the label holds only the chosen model's title, without the slash seen in
        // plain mode.
        assertEquals("藏青色", text(activity, R.id.guige_color));
        tap(activity, R.id.tv_duihuan);
        Intent confirm = next(activity, TuanOrderConfirmActivity.class);
        assertEquals("2", confirm.getStringExtra("flag"));
        assertEquals("2", confirm.getStringExtra("model_id"));

        GoodsDetailsActivity dear = goods("2", "4");
        // For goods pid 4 the shortage label shows in place of the redeem button.
        assertEquals(View.VISIBLE, dear.findViewById(R.id.tv_jifen_buzu).getVisibility());
        assertEquals(View.GONE, dear.findViewById(R.id.tv_duihuan).getVisibility());
    }

    @Test
    public void aShopsGoodsGridSortsAndPages() throws Exception {
        // flag "0" with supid lists all goods of shop 1, ten to a page.
        DianPuGoodsListActivity activity = open(DianPuGoodsListActivity.class, "flag", "0", "supid", "1");
        AdapterView<?> grid = activity.findViewById(R.id.home_gridview);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("羊毛围巾", title(grid, 0));
        ((ViewGroup) activity.findViewById(R.id.my_view)).getChildAt(0).scrollBy(0, 100000);
        AppRun.awaitReplies();
        AppRun.drag(activity.findViewById(R.id.my_view), -300);
        AppRun.runFor(700);
        // The grid is looked up again after loading instead of reusing the earlier reference.
        grid = activity.findViewById(R.id.home_gridview);
        assertEquals(13, grid.getAdapter().getCount());

        // Changing the sort starts over from the first page of 10.
        tap(activity, R.id.ll_xiaoliang);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("竹纤维抹布", title(grid, 0));
        assertEquals("纯棉毛巾三条装", title(grid, 1));
        // One tap on price and a second tap give opposite orders, so a different goods leads each
        // time.
        tap(activity, R.id.ll_jiage);
        assertEquals("竹纤维抹布", title(grid, 0));
        tap(activity, R.id.ll_jiage);
        assertEquals("西湖龙井茶叶礼包（4罐）", title(grid, 0));

        // Under the current order the first goods is pid 404.
        tapItem(grid, 0);
        Intent detail = next(activity, GoodsDetailsActivity.class);
        assertEquals("404", detail.getStringExtra("pid"));
        tap(activity, R.id.ll_dianpu_detail);
        assertEquals("1", next(activity, DianPuDetailsActivity.class).getStringExtra("supid"));
    }

    @Test
    public void aShopsCategoryListsItsGoodsOrSaysItHasNone() throws Exception {
        // flag "1" with ident lists one category of the shop: 5 goods for category 3.
        DianPuGoodsListActivity activity = open(DianPuGoodsListActivity.class, "flag", "1", "supid", "1", "ident", "3");
        AdapterView<?> grid = activity.findViewById(R.id.home_gridview);
        assertEquals(5, grid.getAdapter().getCount());
        tapItem(grid, 0);
        assertEquals("103", next(activity, GoodsDetailsActivity.class).getStringExtra("pid"));

        // Shop 2 has nothing in category 1, which the screen reports by a toast.
        open(DianPuGoodsListActivity.class, "flag", "1", "supid", "2", "ident", "1");
        assertEquals("该分类暂无商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupBuyRowsJoinOpensTheGoodsInGroupMode() throws Exception {
        // Each row shows how many groups have formed; joining the second row opens
        // NewGoodsDetailsActivity, not GoodsDetailsActivity, in group mode with pid "2".
        TuanBuyActivity activity = open(TuanBuyActivity.class);
        ListView list = activity.findViewById(R.id.listview);
        assertEquals("126人已成团", ((TextView) list.getChildAt(0).findViewById(R.id.tuan_yican_num)).getText().toString());
        tap(list.getChildAt(1).findViewById(R.id.go_cantuan));
        Intent goods = next(activity, NewGoodsDetailsActivity.class);
        assertEquals("1", goods.getStringExtra("flag"));
        assertEquals("2", goods.getStringExtra("pid"));
    }
}
