/*
 * Opens the goods result screen and checks the grid's items, their order under each sort tab,
 * paging on pull-up and the empty case. The screen is opened with either a keyword (flag 1) or a
 * category cid and sid (flag 0), against a freshly built backend and with no sign-in. Items are
 * read from the grid adapter as maps keyed by field name.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ScrollView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The goods list of a search or a category: its sorts, paging and an empty result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // No sign-in here, since these searches run without a login.
        backend = AppRun.freshBackend();
    }

    private static AdapterView<?> grid(Activity activity) {
        return activity.findViewById(R.id.home_gridview);
    }

    /**
     * Reads the title from the adapter item at that position, whether or not its row is drawn.
     */
    private static String title(Activity activity, int position) {
        return ((Map<?, ?>) grid(activity).getAdapter().getItem(position)).get("title").toString();
    }

    /**
     * Scrolls the grid's parent ScrollView to its bottom so the upward drag of 300 on my_view acts
     * as a pull-up. It then lets 700 ms pass for the next page to load.
     */
    private static void loadMore(Activity activity) throws Exception {
        ScrollView scroll = (ScrollView) grid(activity).getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppRun.drag(activity.findViewById(R.id.my_view), -300);
        AppRun.runFor(700);
    }

    @Test
    public void aKeywordFindsItsGoodsInEachSort() throws Exception {
        // Four goods match the keyword, and each sort tab reorders them. A second ll_xiaoliang tap
        // gives a different order from the first, and ll_moren restores the default order.
        SouSuoResultActivity activity = open(SouSuoResultActivity.class, "flag", "1", "keyword", "斤");
        assertEquals(4, grid(activity).getAdapter().getCount());
        assertEquals("赣南脐橙5斤", title(activity, 0));
        assertEquals("四川耙耙柑5斤", title(activity, 1));
        tap(activity, R.id.ll_xiaoliang);
        assertEquals("烟台红富士苹果10斤", title(activity, 1));
        tap(activity, R.id.ll_xiaoliang);
        assertEquals("海南金煌芒果3斤", title(activity, 0));
        tap(activity, R.id.ll_zuixin);
        assertEquals("四川耙耙柑5斤", title(activity, 1));
        tap(activity, R.id.ll_moren);
        assertEquals("赣南脐橙5斤", title(activity, 0));

        // Tapping the first item opens its details with pid 201 and flag 0.
        grid(activity).performItemClick(null, 0, 0);
        Intent goods = next(activity, NewGoodsDetailsActivity.class);
        assertEquals("201", goods.getStringExtra("pid"));
        assertEquals("0", goods.getStringExtra("flag"));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilThereIsNoMore() throws Exception {
        JsonArray products = backend.store.data().getAsJsonArray("products");
        // Adds 10 copies of the first product with ids 900 to 909 and titles ending in 0 to 9, so
        // the keyword finds 11 goods in all.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "90" + i);
            copy.addProperty("title", "羊毛围巾" + i);
            products.add(copy);
        }
        SouSuoResultActivity activity = open(SouSuoResultActivity.class, "flag", "1", "keyword", "羊毛围巾");
        // The 11 matches fill a first page of 10. Loading more appends the 11th, a further pull
        // reports there is no more, and a sort tap reloads only the first page.
        assertEquals(10, grid(activity).getAdapter().getCount());
        loadMore(activity);
        assertEquals(11, grid(activity).getAdapter().getCount());
        assertEquals("羊毛围巾9", title(activity, 10));
        loadMore(activity);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(11, grid(activity).getAdapter().getCount());
        tap(activity, R.id.ll_zuixin);
        assertEquals(10, grid(activity).getAdapter().getCount());
    }

    @Test
    public void anEmptyResultShowsTheBackendsMessage() throws Exception {
        // No goods match, so the backend's message shows as a toast and the grid is never given an
        // adapter.
        SouSuoResultActivity activity = open(SouSuoResultActivity.class, "flag", "1", "keyword", "火箭");
        assertEquals("没有找到相关商品", ShadowToast.getTextOfLatestToast());
        assertNull(grid(activity).getAdapter());
    }

    @Test
    public void aCategoryListsItsGoodsByCidAndSid() throws Exception {
        // Category cid 3 with sid 32 lists 5 goods, and ll_zuixin moves a different one to the
        // top.
        SouSuoResultActivity activity = open(SouSuoResultActivity.class, "flag", "0", "cid", "3", "sid", "32");
        assertEquals(5, grid(activity).getAdapter().getCount());
        assertEquals("赣南脐橙5斤", title(activity, 0));
        tap(activity, R.id.ll_zuixin);
        assertEquals("海南金煌芒果3斤", title(activity, 0));
    }
}
