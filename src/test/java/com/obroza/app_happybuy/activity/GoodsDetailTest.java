/*
 * Exercises the goods detail page in Robolectric against a fresh, signed-in backend. The tests
 * cover the shown fields, the spec popup with its quantity stepper, add-to-cart and buy-now,
 * favourites, sharing, the reviews and detail tabs, and the link to the shop. Every page is opened
 * through goods() with the same extras, so only the product id varies. Results are checked on
 * screen and in the signed-in user's cart, favourites and history in the backend store. Some tests
 * change the store or the login preferences first, to force low stock or a signed-out state.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.GoodsPingJiaFragment;
import com.obroza.app_happybuy.fragment.TuWenDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The goods page: what it shows, the spec dialog, cart and buy now, favourite, share, its tabs and the shop. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * Read to check cart lines, favourites and browsing history, and changed to lower a product's
     * stock.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The backend is rebuilt before signIn so the cart, favourites and history start from seed
        // data in every test.
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    private JsonObject user() {
        return backend.store.userByPhone(AppRun.PHONE);
    }

    private static NewGoodsDetailsActivity goods(String pid) throws Exception {
        // Opens the goods page with flag "0" and a fixed province, so shipping and other
        // province-dependent texts are the same in every test.
        return open(NewGoodsDetailsActivity.class, "flag", "0", "pid", pid, "provice", "广东省");
    }

    /**
     * Collects every cart line of the signed-in user for one product id, so a test can tell a
     * grown line from a duplicate.
     */
    private List<JsonObject> lines(String pid) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement line : user().getAsJsonArray("cart")) {
            if (line.getAsJsonObject().get("pid").getAsString().equals(pid)) {
                lines.add(line.getAsJsonObject());
            }
        }
        return lines;
    }

    /**
     * Counts the favourites of type "1" with this id, so a second entry for the same product would
     * show as 2.
     */
    private int favourites(String pid) {
        int n = 0;
        for (JsonElement favourite : user().getAsJsonArray("favourites")) {
            JsonObject f = favourite.getAsJsonObject();
            n += f.get("type").getAsString().equals("1") && f.get("id").getAsString().equals(pid) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns whichever tab fragment currently sits in the content container of the support
     * fragment manager.
     */
    private static Fragment tab(NewGoodsDetailsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void theGoodsShowBannerPriceStockAndShop() throws Exception {
        NewGoodsDetailsActivity activity = goods("101");
        assertEquals("羊毛围巾", text(activity, R.id.tv_miaoshu));
        assertEquals("89.00", text(activity, R.id.tv_price));
        assertEquals("¥129.00", text(activity, R.id.tv_yuan_price));
        assertEquals("剩余：120", text(activity, R.id.tv_sy));
        assertEquals("销量：356", text(activity, R.id.tv_sales));
        assertEquals("购买可得9旺点", text(activity, R.id.tv_wang_dian));
        assertEquals("开心购自营店", text(activity, R.id.tv_dianpu));
        assertEquals("快递：包邮", text(activity, R.id.tv_yunfei));
        assertEquals("灰色/180cm", text(activity, R.id.tv_yixuan));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.banner)).getChildCount());
        assertEquals("未收藏", text(activity, R.id.tv_text));
        assertTrue(tab(activity) instanceof TuWenDetailFragment);
        // Opening a goods page appends its id to the user's browsing history, so the newest entry
        // is 101.
        JsonElement last = user().getAsJsonArray("history").asList().get(user().getAsJsonArray("history").size() - 1);
        assertEquals("101", last.getAsString());

        // Goods 103 has no original price to show, so that field is hidden. Goods 202 charges 8.00
        // shipping instead of free delivery.
        assertEquals(View.GONE, goods("103").findViewById(R.id.tv_yuan_price).getVisibility());
        assertEquals("快递：¥8.00", text(goods("202"), R.id.tv_yunfei));
    }

    @Test
    public void theSpecDialogPicksSpecParameterAndQuantityForTheCart() throws Exception {
        NewGoodsDetailsActivity activity = goods("101");
        tap(activity, R.id.choose_guige);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View dialog = popup.getContentView();
        assertEquals("灰色", ((TextView) dialog.findViewById(R.id.tv_show_guige)).getText().toString());
        assertEquals("/180cm", ((TextView) dialog.findViewById(R.id.tv_show_canshu)).getText().toString());
        ViewGroup specs = dialog.findViewById(R.id.gridview);
        assertEquals(2, specs.getChildCount());
        // Picking the second spec changes the shown spec and price, and picking the second
        // parameter changes the size. Both later show up as id "2" on the cart line.
        specs.getChildAt(1).performClick();
        assertEquals("¥89.00", ((TextView) dialog.findViewById(R.id.tv_show_price)).getText().toString());
        assertEquals("驼色", ((TextView) dialog.findViewById(R.id.tv_show_guige)).getText().toString());
        ((ViewGroup) dialog.findViewById(R.id.gridview_yanse)).getChildAt(1).performClick();
        assertEquals("/200cm", ((TextView) dialog.findViewById(R.id.tv_show_canshu)).getText().toString());

        TextView number = dialog.findViewById(R.id.btn_cart_num_edit);
        dialog.findViewById(R.id.btn_cart_reduce).performClick();
        // The stepper starts at 1 and will not go below it, disabling the minus button there.
        // Adding twice and removing once then gives 1 + 2 - 1 = 2.
        assertEquals("1", number.getText().toString());
        assertFalse(dialog.findViewById(R.id.btn_cart_reduce).isEnabled());
        dialog.findViewById(R.id.btn_cart_add).performClick();
        dialog.findViewById(R.id.btn_cart_add).performClick();
        dialog.findViewById(R.id.btn_cart_reduce).performClick();
        assertEquals("2", number.getText().toString());
        tap(dialog.findViewById(R.id.tv_addcar));
        // Adding to the cart from the popup closes it and stores the chosen spec, parameter and
        // quantity.
        assertFalse(popup.isShowing());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        JsonObject line = lines("101").get(0);
        assertEquals("2", line.get("model_id").getAsString());
        assertEquals("2", line.get("parameter_id").getAsString());
        assertEquals("2", line.get("buys").getAsString());
    }

    @Test
    public void addToCartGrowsTheLineUpToTheStockAndBuyNowGoesToConfirm() throws Exception {
        NewGoodsDetailsActivity activity = goods("101");
        tap(activity, R.id.tv_addcar);
        assertEquals("1", lines("101").get(0).get("buys").getAsString());
        tap(activity, R.id.tv_addcar);
        // Adding the same product again raises the quantity on its one line instead of adding a
        // second line.
        assertEquals(1, lines("101").size());
        assertEquals("2", lines("101").get(0).get("buys").getAsString());

        for (JsonElement product : backend.store.data().getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsString().equals("101")) {
                // Lowering the stored stock to 2, equal to the quantity already in the cart, makes
                // the next add exceed the stock.
                product.getAsJsonObject().addProperty("quantity", "2");
            }
        }
        tap(activity, R.id.tv_addcar);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The refused add leaves the line at 2.
        assertEquals("2", lines("101").get(0).get("buys").getAsString());

        NewGoodsDetailsActivity other = goods("102");
        tap(other, R.id.tv_buy_now);
        // Buy now creates a cart line and hands its cartid to the order confirmation screen.
        String cartid = next(other, OrderConfirmActivity.class).getStringExtra("cartid");
        assertEquals(lines("102").get(0).get("cartid").getAsString(), cartid);
    }

    @Test
    public void signedOutTheCartAndTheFavouriteAreRefused() throws Exception {
        // Clearing the "logininfo" preferences signs the app out while the backend data stays as
        // it is.
        RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", 0).edit().clear().commit();
        NewGoodsDetailsActivity activity = goods("101");
        // The page still loads for a signed-out user, and only the cart and favourite actions are
        // refused.
        assertEquals("羊毛围巾", text(activity, R.id.tv_miaoshu));
        tap(activity, R.id.tv_addcar);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so the second assertion sees the favourite tap's own toast
        // and not the one left by the cart tap.
        ShadowToast.reset();
        tap(activity, R.id.ll_iscang);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(lines("101").isEmpty());
        assertEquals(0, favourites("101"));
    }

    @Test
    public void aFavouriteIsAddedOnceAndShown() throws Exception {
        NewGoodsDetailsActivity activity = goods("101");
        tap(activity, R.id.ll_iscang);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(activity, R.id.tv_text));
        assertEquals(1, favourites("101"));
        // A second tap on an existing favourite keeps one entry and the favourited label.
        tap(activity, R.id.ll_iscang);
        assertEquals("已收藏", text(activity, R.id.tv_text));
        assertEquals(1, favourites("101"));
        // Goods 108 is favourited in the seed data, so its page opens with the favourited label.
        assertEquals("已收藏", text(goods("108"), R.id.tv_text));
    }

    @Test
    public void shareReportsTheUnavailableWeChatAndTheDialogCloses() throws Exception {
        NewGoodsDetailsActivity activity = goods("101");
        tap(activity, R.id.iv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Under Robolectric both chat share targets are unavailable, and each failure is logged
        // under the "ShareSDK" tag. The assertion message prints everything logged, to show what
        // was logged instead.
        share.findViewById(R.id.ll_friend).performClick();
        share.findViewById(R.id.ll_quan).performClick();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
            logged.add(item.msg);
        }
        assertTrue(logged.toString(), logged.contains("onError ---->  分享失败Wechat sharing is not available"));
        assertTrue(logged.toString(), logged.contains("onError ---->  分享失败WechatMoments sharing is not available"));
        // The cancel button closes the share dialog.
        share.findViewById(R.id.tv_cancle).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void theReviewsAndDetailTabsAndTheShop() throws Exception {
        NewGoodsDetailsActivity activity = goods("101");
        tap(activity, R.id.tv_pinglun);
        assertTrue(tab(activity) instanceof GoodsPingJiaFragment);
        assertEquals(1, rows(activity, R.id.pj_listview));
        // The selected tab's label turns to the new_red colour.
        assertEquals(activity.getResources().getColor(R.color.new_red),
                ((TextView) activity.findViewById(R.id.tv_pinglun)).getCurrentTextColor());
        tap(activity, R.id.tv_tuwen);
        assertTrue(tab(activity) instanceof TuWenDetailFragment);
        WebView page = activity.findViewById(R.id.webview_tuwen);
        // The detail tab loads the product's detail page in its web view, with the pid in the
        // query.
        assertEquals("http://shop.example/index.php/app/products/product_detail_h5?pid=101", shadowOf(page).getLastLoadedUrl());
        tap(activity, R.id.into_dianpu);
        assertEquals("1", next(activity, QiJianDianActivity.class).getStringExtra("supid"));

        NewGoodsDetailsActivity none = goods("103");
        tap(none, R.id.tv_pinglun);
        assertEquals("暂无评价", ShadowToast.getTextOfLatestToast());
        // A product with no reviews shows the no-reviews toast and never sets an adapter on the
        // review list.
        assertNull(((ListView) none.findViewById(R.id.pj_listview)).getAdapter());
    }
}
