/*
 * Checks the screens reached from the home page, the shop and the classify tab, under Robolectric
 * against a backend rebuilt before each test. Only the store test signs in. Lists are driven
 * through their adapters: tapRow clicks a row and waits for replies, cell reads one field of an
 * item's map, and pull drags a layout after scrolling its content. Each test checks the rows
 * shown, the results of paging or refresh, toasts, and the intent extras of the activity a tap
 * starts.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The screens that the home page, the shop and the classify tab open: goods lists, love projects, search. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
    }

    private static void tapRow(AdapterView<?> list, int position) throws Exception {
        // Passes the row's view, its position, and the position again as the id, then waits for
        // any request the click sends.
        list.performItemClick(list.getChildAt(position), position, position);
        AppRun.awaitReplies();
    }

    private static Object cell(AdapterView<?> list, int position, String key) {
        return ((Map<?, ?>) list.getAdapter().getItem(position)).get(key);
    }

    /** Pulls the layout down (dy > 0) or up, its scrolling content first scrolled to the end it is pulled at. */
    private static void pull(View layout, float dy) throws Exception {
        // The layout's last child is taken as its scrolling content. Layouts whose last child is
        // not a ScrollView are dragged without scrolling.
        View content = ((ViewGroup) layout).getChildAt(((ViewGroup) layout).getChildCount() - 1);
        if (content instanceof ScrollView) {
            ((ScrollView) content).fullScroll(dy < 0 ? View.FOCUS_DOWN : View.FOCUS_UP);
            AppRun.awaitReplies();
        }
        AppRun.drag(layout, dy);
        AppRun.awaitReplies();
    }

    @Test
    public void memberGoodsAreListedAndOpenTheirDetails() throws Exception {
        // Flag 4 opens the member list of 3 goods, and the second one opens details for pid 203
        // with flag 0.
        MustListActivity activity = open(MustListActivity.class, "flag", "4");
        assertEquals("会员特供", text(activity, R.id.tv_title));
        AdapterView<?> grid = activity.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("纯棉T恤", cell(grid, 0, "title"));
        tapRow(grid, 1);
        Intent details = next(activity, NewGoodsDetailsActivity.class);
        assertEquals("203", details.getStringExtra("pid"));
        assertEquals("0", details.getStringExtra("flag"));

        // With an empty backend list for flag 4, the screen shows a toast and the grid gets no
        // adapter.
        backend.store.data().getAsJsonObject("must_lists").add("4", new JsonArray());
        MustListActivity empty = open(MustListActivity.class, "flag", "4");
        assertEquals("暂无商品", ShadowToast.getTextOfLatestToast());
        assertNull(((AdapterView<?>) empty.findViewById(R.id.gridview)).getAdapter());
    }

    @Test
    public void aCategoryPageShowsItsTitleAndGoodsAndPullsWithoutRepeats() throws Exception {
        HomePageNewAddActivity activity = open(HomePageNewAddActivity.class, "flag", "1", "t1", "新品推荐");
        assertEquals("新品推荐", text(activity, R.id.tv_title));
        AdapterView<?> grid = activity.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("羊毛围巾", cell(grid, 0, "title"));
        assertEquals("纯棉T恤", cell(grid, 1, "title"));

        // Both goods fit on one page, so a pull up reports there is no more. A pull down refreshes
        // to the same 2 rows without repeating them.
        pull(activity.findViewById(R.id.my_view), -300);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getAdapter().getCount());
        pull(activity.findViewById(R.id.my_view), 300);
        assertEquals(2, grid.getAdapter().getCount());
        tapRow(grid, 1);
        assertEquals("108", next(activity, NewGoodsDetailsActivity.class).getStringExtra("pid"));
    }

    @Test
    public void loveProjectsAreListedAndOpenTheirDetails() throws Exception {
        LoveHeartActivity activity = open(LoveHeartActivity.class);
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Each row shows the project title and the amount raised with the number of shares.
        // Tapping the second row passes id 2 to the details screen.
        View row = list.getChildAt(0);
        assertEquals("山区儿童午餐计划", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已筹12580.00元，共2000份爱心", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        tap(list.getChildAt(1));
        assertEquals("2", next(activity, LoveHeartDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void theHousePageGoesBack() throws Exception {
        FangActivity activity = open(FangActivity.class);
        tap(activity, R.id.bt_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWangPinStorePagesItsGoodsAndOpensTheGiftPackOrders() throws Exception {
        // The store screen needs a signed-in user, unlike the other tests in this class.
        AppRun.signIn(backend);
        WangPinStoreActivity activity = open(WangPinStoreActivity.class);
        AdapterView<?> grid = activity.findViewById(R.id.home_gridview);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("有机大米5kg", cell(grid, 0, "title"));

        // The first page has 10 goods, and a pull up adds 2 for 12. A second pull reports no more,
        // and a pull down refreshes back to the first 10.
        pull(activity.findViewById(R.id.my_view), -300);
        assertEquals(12, grid.getAdapter().getCount());
        pull(activity.findViewById(R.id.my_view), -300);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, grid.getAdapter().getCount());
        pull(activity.findViewById(R.id.my_view), 300);
        assertEquals(10, grid.getAdapter().getCount());

        tap(activity, R.id.tv_myorder);
        next(activity, LiBaoOrderActivity.class);
    }

    @Test
    public void searchNeedsAKeywordAndOpensItsResults() throws Exception {
        ClassfySouSuoActivity activity = open(ClassfySouSuoActivity.class);
        // An empty keyword is refused with a toast and starts nothing. A padded keyword is trimmed
        // before it is passed on.
        tap(activity, R.id.tv_sousuo);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        type(activity, R.id.et_sousuo, "  脐橙 ");
        tap(activity, R.id.tv_sousuo);
        Intent results = next(activity, SouSuoResultActivity.class);
        assertEquals("1", results.getStringExtra("flag"));
        assertEquals("脐橙", results.getStringExtra("keyword"));
    }

    @Test
    public void theClassifyTabShowsTheSubCategoriesOfThePickedOneAndOpensTheirGoods() throws Exception {
        // MainActivity starts from an empty intent. Its classify tab lists 4 categories and shows
        // the first one's subcategories.
        MainActivity main = open(MainActivity.class, new Intent());
        tap(main, R.id.rb_classify);
        AdapterView<?> categories = main.findViewById(R.id.lv_class);
        AdapterView<?> subs = main.findViewById(R.id.gv_sub);
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("围巾帽子", cell(subs, 0, "name"));

        // Picking the category at index 2 shows its 2 subcategories. Tapping the second one opens
        // results with flag 0, cid 3 and sid 32, the same category SearchTest lists.
        tapRow(categories, 2);
        assertEquals(2, subs.getAdapter().getCount());
        assertEquals("新鲜水果", cell(subs, 1, "name"));
        tapRow(subs, 1);
        Intent results = next(main, SouSuoResultActivity.class);
        assertEquals("0", results.getStringExtra("flag"));
        assertEquals("3", results.getStringExtra("cid"));
        assertEquals("32", results.getStringExtra("sid"));
        // ll_sousuo opens the keyword search screen.
        tap(main, R.id.ll_sousuo);
        next(main, ClassfySouSuoActivity.class);
    }
}
