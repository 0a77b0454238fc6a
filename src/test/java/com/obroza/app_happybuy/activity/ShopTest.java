/*
 * Drives the shop screen QiJianDianActivity through Robolectric against a fresh Backend that each
 * test signs in to. It checks both what the screens show and what the backend's store holds
 * afterwards. Each test opens shop supid 1 and works from the fragment in the content1 container:
 * the home grid of goods, the favourite toggle, the all-goods fragment with its sort tabs and
 * pull-up paging, and the category popup that swaps in a NewPinShangJiaFragment. The private
 * helpers read that fragment, look up grids and their item titles, and scan the signed-in user's
 * favourites in the store, so each UI change can be checked against the data it should change.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.DianPuAllClassFragment;
import com.obroza.app_happybuy.fragment.DianPuHomePageFragment;
import com.obroza.app_happybuy.fragment.NewPinShangJiaFragment;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A shop's page: its head, the favourite toggle, its goods, all goods with sorts and paging, and its categories. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Recreated before each test, so a favourite toggled in one test never carries into the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        // The favourite helper reads the favourites of the user of AppRun.PHONE, so that user must
        // be the one signed in before any screen opens.
        AppRun.signIn(backend);
    }

    /**
     * Scans the store rather than the screen, so a toggle is shown to have reached the backend; an
     * entry counts only if its type is "3" and its id equals supid.
     */
    private boolean favourite(String supid) {
        for (JsonElement element : backend.store.userByPhone(AppRun.PHONE).getAsJsonArray("favourites")) {
            JsonObject f = element.getAsJsonObject();
            if (f.get("type").getAsString().equals("3") && f.get("id").getAsString().equals(supid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fragment now in the content1 container, which the shop's tabs replace; the tests use
     * instanceof to tell which tab is showing.
     */
    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content1);
    }

    private static AdapterView<?> grid(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Grid items are maps, and the title value is read with toString, so an item without a title
     * fails the test.
     */
    private static String title(AdapterView<?> grid, int position) {
        return ((Map<?, ?>) grid.getAdapter().getItem(position)).get("title").toString();
    }

    @Test
    public void theShopShowsItsHeadAndItsGoods() throws Exception {
        // Shop 1 has ten goods on its home grid in the fresh data, and 羊毛围巾 leads them.
        QiJianDianActivity activity = open(QiJianDianActivity.class, "supid", "1");
        assertEquals("开心购官方自营，正品保障，极速发货", text(activity, R.id.tv_dian_name));
        // Opening the shop saves a phone under the logininfo phone key in the app's preferences,
        // which this reads back.
        assertEquals("4008001234", GinsengSharedPerferences.read(activity, "logininfo", "phone"));
        assertTrue(shown(activity) instanceof DianPuHomePageFragment);
        AdapterView<?> goods = grid(activity, R.id.gridview);
        assertEquals(10, goods.getAdapter().getCount());
        assertEquals("羊毛围巾", title(goods, 0));
        // Clicking position 0 must start NewGoodsDetailsActivity with that item's pid, 101, and
        // flag "0".
        goods.performItemClick(null, 0, 0);
        Intent detail = next(activity, NewGoodsDetailsActivity.class);
        assertEquals("101", detail.getStringExtra("pid"));
        assertEquals("0", detail.getStringExtra("flag"));
        tap(activity, R.id.ll_share);
        assertEquals("敬请期待。。", ShadowToast.getTextOfLatestToast());

        // Shop 9 does not exist, so the screen shows a toast instead of a head; the returned
        // activity is not used.
        open(QiJianDianActivity.class, "supid", "9");
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFavouriteTogglesOnAndOffAndOnAgain() throws Exception {
        QiJianDianActivity activity = open(QiJianDianActivity.class, "supid", "1");
        // The toggle shows in two places: the label tv_iscang, and the heart iv_xin, which is
        // hidden once the shop is favoured.
        assertEquals("收藏", text(activity, R.id.tv_iscang));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_xin).getVisibility());
        tap(activity, R.id.ll_shoucang);
        assertEquals("已收藏", text(activity, R.id.tv_iscang));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_xin).getVisibility());
        // Each toggle is checked on screen and in the store. Three taps show that adding the shop
        // again after a removal works too.
        assertTrue(favourite("1"));
        tap(activity, R.id.ll_shoucang);
        assertEquals("收藏", text(activity, R.id.tv_iscang));
        assertFalse(favourite("1"));
        tap(activity, R.id.ll_shoucang);
        assertEquals("已收藏", text(activity, R.id.tv_iscang));
        assertTrue(favourite("1"));

        // Shop 2 is already among this user's favourites in the fresh data, so it opens as already
        // favoured.
        assertEquals("已收藏", text(open(QiJianDianActivity.class, "supid", "2"), R.id.tv_iscang));
    }

    @Test
    public void allGoodsAreSortedFourWaysAndPaged() throws Exception {
        QiJianDianActivity activity = open(QiJianDianActivity.class, "supid", "1");
        // The all-goods tab replaces the home fragment, and its grid holds a first page of ten.
        tap(activity, R.id.ll_all_class);
        assertTrue(shown(activity) instanceof DianPuAllClassFragment);
        assertEquals(10, grid(activity, R.id.home_gridview).getAdapter().getCount());
        assertEquals("羊毛围巾", title(grid(activity, R.id.home_gridview), 0));

        // The grid's parent ScrollView is scrolled to its end before the upward drag on my_view,
        // the pull-up that asks for the next page.
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.home_gridview).getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppRun.drag(activity.findViewById(R.id.my_view), -300);
        // The next page comes in asynchronously, so this polls for up to 3000 ms until the count
        // grows from 10 to 13. The first page's order is kept.
        assertTrue(AppRun.runUntil(() -> grid(activity, R.id.home_gridview).getAdapter().getCount() == 13, 3000));
        assertEquals("羊毛围巾", title(grid(activity, R.id.home_gridview), 0));

        // Each sort tab reloads from the first page, so the count falls back to 10 and a different
        // item leads.
        tap(activity, R.id.ll_xiaoliang);
        assertEquals(10, grid(activity, R.id.home_gridview).getAdapter().getCount());
        assertEquals("竹纤维抹布", title(grid(activity, R.id.home_gridview), 0));
        tap(activity, R.id.ll_zuixin);
        assertEquals("纯棉T恤", title(grid(activity, R.id.home_gridview), 0));
        // The price tab is tapped twice. The first order is checked at position 1; a second tap on
        // the same tab gives another order, checked at position 0.
        tap(activity, R.id.ll_jiage);
        assertEquals("纯棉毛巾三条装", title(grid(activity, R.id.home_gridview), 1));
        tap(activity, R.id.ll_jiage);
        assertEquals("西湖龙井茶叶礼包（4罐）", title(grid(activity, R.id.home_gridview), 0));
        // The default tab restores the first page's original lead item.
        tap(activity, R.id.ll_moren);
        assertEquals("羊毛围巾", title(grid(activity, R.id.home_gridview), 0));
    }

    @Test
    public void aCategoryOfThePopupShowsItsGoods() throws Exception {
        QiJianDianActivity activity = open(QiJianDianActivity.class, "supid", "1");
        // The new-goods tab opens a PopupWindow rather than a fragment, and the application shadow
        // exposes the latest one.
        tap(activity, R.id.ll_newgoods);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdapterView<?> categories = popup.getContentView().findViewById(R.id.my_listview);
        // Four category rows; each row map carries categoryname and num, and row 1 has four goods.
        assertEquals(4, categories.getAdapter().getCount());
        Map<?, ?> home = (Map<?, ?>) categories.getAdapter().getItem(1);
        assertEquals("家居日用", home.get("categoryname"));
        assertEquals("4", home.get("num"));
        // Clicking row 1 closes the popup. awaitReplies lets the category's request finish before
        // the fragment's arguments and its four goods are checked.
        categories.performItemClick(null, 1, 1);
        AppRun.awaitReplies();
        assertFalse(popup.isShowing());
        Fragment category = shown(activity);
        assertTrue(category instanceof NewPinShangJiaFragment);
        assertEquals("1", category.getArguments().getString("supid"));
        assertEquals("2", category.getArguments().getString("ident"));
        AdapterView<?> goods = grid(activity, R.id.gridview);
        assertEquals(4, goods.getAdapter().getCount());
        assertEquals("不锈钢保温杯", title(goods, 0));
    }
}
