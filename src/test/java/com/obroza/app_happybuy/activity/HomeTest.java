/*
 * Robolectric tests that drive MainActivity against the Backend that setUp builds before each
 * test. They check which fragment fills the content1 container for each posid extra and tab tap,
 * what the home page renders from the backend's store, and which screen and extras each tap
 * starts. The private helpers open the activity with a posid, read the shown fragment, compare a
 * tab's colour and top icon, read a grid row's title, and click a list row to take the intent it
 * started. Tests that change backend.store or the location.province property do so before opening
 * the activity, and tearDown clears the property again.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.Backend;

import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.ClassifyFragment;
import com.obroza.app_happybuy.fragment.MyFragment;
import com.obroza.app_happybuy.fragment.NewHomepageFragment;
import com.obroza.app_happybuy.fragment.ShoppingCartFragment;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The launcher's tabs, the home page's blocks and grid, its entries, banners and the app-update dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Replaced before every test by setUp; tests read its store to compute expected counts and
     * edit it to change what the next opened activity loads.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before each test, so no test sees store edits, sign-ins or orders left
        // by an earlier one.
        backend = AppRun.freshBackend();
    }

    @After
    public void tearDown() {
        // Only theLocatedProvinceIsKeptAndPassedOnToTheGoods sets this property; clearing it after
        // every test keeps that province from reaching later tests that open MainActivity.
        System.clearProperty("location.province");
    }

    /**
     * Opens MainActivity with the posid extra, which the first test shows selects the starting
     * tab: 1 for home, 2 for the cart, 3 for mine.
     */
    private static MainActivity main(int posid) throws Exception {
        Intent i = new Intent();
        i.putExtra("posid", posid);
        return open(MainActivity.class, i);
    }

    private static Fragment shown(Activity activity) {
        // Tab switches place their fragment in content1, so whatever occupies that container is
        // the tab currently shown.
        return activity.getFragmentManager().findFragmentById(R.id.content1);
    }

    /**
     * Checks a tab's selected or unselected look: the text colour resolved from the colour
     * resource, and the top compound drawable (index 1 of the left, top, right, bottom array) as
     * created from the given drawable resource.
     */
    private static void assertTab(Activity activity, int id, int icon, int colour) {
        TextView tab = activity.findViewById(id);
        assertEquals(activity.getResources().getColor(colour), tab.getCurrentTextColor());
        assertEquals(icon, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    private static String title(AdapterView<?> grid, int position) {
        // Grid rows are Maps, so the title key is read and turned into a string; a row without a
        // title would throw NullPointerException here.
        return ((Map<?, ?>) grid.getAdapter().getItem(position)).get("title").toString();
    }

    /**
     * Clicks the row at position, passing null as the view and the position as the id, then
     * returns the next activity the screen started. That is null when the click started nothing,
     * which the signed-out checks rely on; because getNextStartedActivity consumes the intent,
     * each call sees only what was started since the last one.
     */
    private static Intent item(Activity activity, int id, int position) {
        AdapterView<?> list = activity.findViewById(id);
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLauncherOpensHomeAndPosidPicksTheTabAndTapsSwitchIt() throws Exception {
        // The launcher, opened without posid, shows home; posid 1, 2 and 3 each build a separate
        // activity, and the later taps all act on the first one.
        AppRun.signIn(backend);
        MainActivity activity = open(MainActivity.class);
        assertTrue(shown(activity) instanceof NewHomepageFragment);
        assertTab(activity, R.id.rb_homePage, R.drawable.home2, R.color.onlin2);
        assertTrue(shown(main(1)) instanceof NewHomepageFragment);
        MainActivity cart = main(2);
        assertTrue(shown(cart) instanceof ShoppingCartFragment);
        assertTab(cart, R.id.rb_buyCar, R.drawable.buy2, R.color.onlin2);
        MainActivity mine = main(3);
        assertTrue(shown(mine) instanceof MyFragment);
        assertTab(mine, R.id.rb_mine, R.drawable.mine2, R.color.onlin2);

        // Each tap gives the tapped tab the selected icon and colour and returns the previously
        // selected tab to its unselected icon and the liugejiu colour.
        tap(activity, R.id.rb_buyCar);
        assertTrue(shown(activity) instanceof ShoppingCartFragment);
        assertTab(activity, R.id.rb_buyCar, R.drawable.buy2, R.color.onlin2);
        assertTab(activity, R.id.rb_homePage, R.drawable.home1, R.color.liugejiu);
        tap(activity, R.id.rb_classify);
        assertTrue(shown(activity) instanceof ClassifyFragment);
        assertTab(activity, R.id.rb_classify, R.drawable.class2, R.color.onlin2);
        assertTab(activity, R.id.rb_buyCar, R.drawable.buy1, R.color.liugejiu);
        tap(activity, R.id.rb_homePage);
        assertTrue(shown(activity) instanceof NewHomepageFragment);
        assertTab(activity, R.id.rb_homePage, R.drawable.home2, R.color.onlin2);
    }

    @Test
    public void theLocatedProvinceIsKeptAndPassedOnToTheGoods() throws Exception {
        // Set before the activity opens, so the province is already there when MainActivity
        // starts.
        System.setProperty("location.province", "广东省");
        MainActivity activity = open(MainActivity.class);
        // The province is kept in the logininfo preferences under the key spelled provice, and the
        // goods screen receives it under that same extra name.
        assertEquals("广东省", GinsengSharedPerferences.read(activity, "logininfo", "provice"));
        // Tapping grid row 0 starts the goods detail with that product's pid 101, flag 0 and the
        // stored province.
        Intent goods = item(activity, R.id.home_gridview, 0);
        assertEquals(NewGoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("广东省", goods.getStringExtra("provice"));
        assertEquals("101", goods.getStringExtra("pid"));
        assertEquals("0", goods.getStringExtra("flag"));
    }

    @Test
    public void homeShowsTheStoresBlocksAndTheGridWithItsThreeTabs() throws Exception {
        MainActivity activity = open(MainActivity.class);
        // The expected figures come from the seeded store: 4 banner children and 13 icon entries,
        // of which entry 0 is the 团购 one.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.banner)).getChildCount());
        AdapterView<?> icons = activity.findViewById(R.id.grid2);
        assertEquals(13, icons.getAdapter().getCount());
        assertEquals("团购", ((Map<?, ?>) icons.getAdapter().getItem(0)).get("name"));
        // The rolling news view's first child holds the headline TextView as its own first child;
        // the test clicks this same view later to open the article.
        TextView news = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.rollingview)).getChildAt(0)).getChildAt(0);
        assertEquals("春节期间物流安排", news.getText().toString());
        assertEquals("品质好物", text(activity, R.id.tv_wp));
        assertEquals("人气必买", text(activity, R.id.tv_bq));
        assertEquals("服饰配件", text(activity, R.id.tv_mei1));
        assertEquals("2件好物", text(activity, R.id.tv_mei2));
        assertEquals("家居日用", text(activity, R.id.tv_lingshi1));
        assertEquals("食品生鲜", text(activity, R.id.tv_nvzhuang1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_huodong).getVisibility());

        AdapterView<?> grid = activity.findViewById(R.id.home_gridview);
        // The default grid lists every product in the store, so the expected count follows the
        // store instead of a fixed number.
        assertEquals(backend.store.data().getAsJsonArray("products").size(), grid.getAdapter().getCount());
        assertEquals("羊毛围巾", title(grid, 0));
        // Each grid tab reorders the list, which is checked through the first title; the guess tab
        // shows the same first product as the list on open.
        tap(activity, R.id.new_goods);
        assertEquals("海南金煌芒果3斤", title(grid, 0));
        assertEquals(activity.getResources().getColor(R.color.onlin2),
                ((TextView) activity.findViewById(R.id.new_goods)).getCurrentTextColor());
        tap(activity, R.id.baokuan_tuijian);
        assertEquals("赣南脐橙5斤", title(grid, 0));
        tap(activity, R.id.guess_yourlike);
        assertEquals("羊毛围巾", title(grid, 0));

        // Each of the following clicks takes the next started intent of the expected class and
        // checks the extras that the destination reads.
        news.performClick();
        // The news item opens the article screen with a url whose query carries the article id 2.
        assertTrue(next(activity, KuaiBaoDetailActivity.class).getStringExtra("url").endsWith("article_detail_h5?id=2"));
        tap(activity, R.id.iv_huodong);
        Intent action = next(activity, ActiveActivity.class);
        assertEquals("开心购年货节", action.getStringExtra("title"));
        assertEquals("http://app.shop.example/index.php/app/action/huodong.html", action.getStringExtra("url"));
        // The block opens the new-additions list with flag 1 and the block's own heading as t1.
        tap(activity, R.id.ll_meirong);
        Intent block = next(activity, HomePageNewAddActivity.class);
        assertEquals("1", block.getStringExtra("flag"));
        assertEquals("服饰配件", block.getStringExtra("t1"));
        // The two store banners differ only by supid, 1 and 2.
        tap(activity, R.id.iv_mingliu_banner);
        assertEquals("1", next(activity, QiJianDianActivity.class).getStringExtra("supid"));
        tap(activity, R.id.iv_tj_banner);
        assertEquals("2", next(activity, QiJianDianActivity.class).getStringExtra("supid"));
    }

    @Test
    public void entriesThatNeedSignInAreRefusedSignedOutAndOpenSignedIn() throws Exception {
        // Signed out, icon entries 0 and 8 and the ll_wp block only toast the sign-in message and
        // start nothing; ShadowToast.reset between checks makes sure each toast read is the one
        // from the latest tap.
        MainActivity activity = open(MainActivity.class);
        assertNull(item(activity, R.id.grid2, 0));
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(item(activity, R.id.grid2, 8));
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(activity, R.id.ll_wp);
        assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Signing in on the backend while this activity stays open is enough for the same entries
        // to start their screens, so sign-in is checked when the entry is tapped and not when the
        // page opens.
        AppRun.signIn(backend);
        assertEquals(MakeWishActivity.class.getName(), item(activity, R.id.grid2, 1).getComponent().getClassName());
        assertEquals(KanJiaActivity.class.getName(), item(activity, R.id.grid2, 8).getComponent().getClassName());
        assertEquals("0", item(activity, R.id.grid2, 2).getStringExtra("flag"));
        tap(activity, R.id.ll_wp);
        next(activity, WangPinStoreActivity.class);
        // Entry 12 toasts 敬请期待 in place of opening a screen.
        item(activity, R.id.grid2, 12);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBannerTapOpensTheScreenOfItsWherekey() throws Exception {
        // The four banner children, in store order, lead to a store page, a search list filtered
        // by cid and sid, a web page with its title and url, and the new-additions list; the
        // child's wherekey chooses which.
        MainActivity activity = open(MainActivity.class);
        ViewGroup banner = activity.findViewById(R.id.banner);
        banner.getChildAt(0).performClick();
        assertEquals("1", next(activity, QiJianDianActivity.class).getStringExtra("supid"));
        banner.getChildAt(1).performClick();
        Intent list = next(activity, SouSuoResultActivity.class);
        assertEquals("0", list.getStringExtra("flag"));
        assertEquals("3", list.getStringExtra("cid"));
        assertEquals("32", list.getStringExtra("sid"));
        banner.getChildAt(2).performClick();
        Intent page = next(activity, ActiveActivity.class);
        assertEquals("开心购品牌周", page.getStringExtra("title"));
        assertEquals("http://app.shop.example/index.php/app/action/banner.html", page.getStringExtra("url"));
        banner.getChildAt(3).performClick();
        Intent added = next(activity, HomePageNewAddActivity.class);
        assertEquals("1", added.getStringExtra("flag"));
        assertEquals("新品推荐", added.getStringExtra("t1"));
    }

    @Test
    public void theUpdateDialogShowsOnlyForANewerVersionUntilAnswered() throws Exception {
        // getLatestDialog may be null or some other dialog, so only a dialog that holds
        // tv_geng_now counts as the update prompt; the seeded version raises none.
        open(MainActivity.class);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || latest.findViewById(R.id.tv_geng_now) == null);

        // Raising the backend's app version to 1.1 makes the next open show the prompt.
        backend.store.data().getAsJsonObject("home").getAsJsonObject("app").addProperty("version", "1.1");
        open(MainActivity.class);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(update.findViewById(R.id.tv_geng_now) != null);
        // Closing with the cancel icon hides it; after ShadowDialog.reset drops the earlier
        // dialogs, another open with the same newer version shows no prompt, so the answer is
        // remembered.
        update.findViewById(R.id.iv_cancle).performClick();
        assertFalse(update.isShowing());
        ShadowDialog.reset();
        open(MainActivity.class);
        latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || latest.findViewById(R.id.tv_geng_now) == null);
    }
}
