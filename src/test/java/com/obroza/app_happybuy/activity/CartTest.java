/*
 * Checks the cart tab of MainActivity against the user's three stored cart lines, cartids 5, 6 and
 * 7 in row order. Tests tap check, plus, minus, edit, delete and favourite buttons inside the
 * rows. They then compare the footer total and count, the intents started for check-out or goods
 * details, and the quantities in the store. The footer count is the sum of the quantities of the
 * checked lines, not the number of lines: 2 + 1 + 3 = 6 when all are checked.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cart tab: the user's lines, checking, quantities, totals, delete, favourites and check-out. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    private JsonObject user() {
        return backend.store.userByPhone(AppRun.PHONE);
    }

    /**
     * Returns the stored quantity of the cart line with the given cartid, or null once that line
     * has been deleted.
     */
    private String buys(String cartid) {
        for (JsonElement line : user().getAsJsonArray("cart")) {
            if (line.getAsJsonObject().get("cartid").getAsString().equals(cartid)) {
                return line.getAsJsonObject().get("buys").getAsString();
            }
        }
        return null;
    }

    /**
     * posid 2 selects the cart tab. Each call opens a new activity, so the cart is loaded again
     * from the store.
     */
    private static MainActivity cart() throws Exception {
        Intent i = new Intent();
        i.putExtra("posid", 2);
        return open(MainActivity.class, i);
    }

    /**
     * Rows are taken by visible child index, which equals list position only while the ListView is
     * not scrolled.
     */
    private static View row(MainActivity activity, int position) {
        return ((ListView) activity.findViewById(R.id.buylistview)).getChildAt(position);
    }

    private static String rowText(MainActivity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    /**
     * Taps the row's check button, which toggles whether that line counts toward the footer.
     */
    private static void check(MainActivity activity, int position) throws Exception {
        tap(row(activity, position).findViewById(R.id.btn_check));
    }

    @Test
    public void theUsersCartIsListedAndCheckedLinesAddUpAndCheckOut() throws Exception {
        MainActivity activity = cart();
        assertEquals(3, rows(activity, R.id.buylistview));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_content).getVisibility());
        assertEquals("纯棉T恤", rowText(activity, 0, R.id.tv_goods_name));
        assertEquals("¥69.00", rowText(activity, 0, R.id.tv_goods_price));
        assertEquals("2", rowText(activity, 0, R.id.btn_cart_num_edit));
        assertEquals("规格：白色  参数：L", rowText(activity, 0, R.id.guige));
        assertEquals("规格：四只装  参数：无", rowText(activity, 1, R.id.guige));

        // Row 0 gives 2 x 69.00 = 138.0 with a count of 2.
        check(activity, 0);
        assertEquals("合计：¥138.0", text(activity, R.id.total_price));
        assertEquals("去结算:(2)", text(activity, R.id.check_num));
        // Row 2 adds 215.4 - 138.0 = 77.4 for 3 items (25.8 each), giving a count of 5. Check-out
        // then passes the checked cartids 5 and 7 joined by a comma.
        check(activity, 2);
        assertEquals("合计：¥215.4", text(activity, R.id.total_price));
        assertEquals("去结算:(5)", text(activity, R.id.check_num));
        tap(activity, R.id.check_num);
        assertEquals("5,7", next(activity, OrderConfirmActivity.class).getStringExtra("cartid"));

        // Tapping the row body instead of its check button opens the goods the line holds: pid 109
        // for row 1.
        tap(row(activity, 1).findViewById(R.id.rl_onclick));
        assertEquals("109", next(activity, NewGoodsDetailsActivity.class).getStringExtra("pid"));
    }

    @Test
    public void checkAllTicksEveryLineAndNothingCheckedCannotCheckOut() throws Exception {
        MainActivity activity = cart();
        // With nothing checked, check-out only shows a toast and starts no activity.
        tap(activity, R.id.check_num);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Check all adds row 1's single item at 45.0: 215.4 + 45.0 = 260.4 and 5 + 1 = 6. A second
        // tap clears back to 0.0 and 0. The footer is read only after runFor(100) each time.
        tap(activity, R.id.btn_check_all);
        AppRun.runFor(100);
        assertEquals("合计：¥260.4", text(activity, R.id.total_price));
        assertEquals("去结算:(6)", text(activity, R.id.check_num));
        tap(activity, R.id.btn_check_all);
        AppRun.runFor(100);
        assertEquals("合计：¥0.0", text(activity, R.id.total_price));
        assertEquals("去结算:(0)", text(activity, R.id.check_num));
    }

    @Test
    public void aRefreshedCartStartsUncheckedAndCheckAllStillWorks() throws Exception {
        MainActivity activity = cart();
        tap(activity, R.id.btn_check_all);
        AppRun.runFor(100);
        assertEquals("去结算:(6)", text(activity, R.id.check_num));
        // Dragging my_view down by 300 reloads the cart, and the lines come back unchecked. The
        // footer therefore drops to zero even though check all was on, and check all has to tick
        // everything again.
        AppRun.drag(activity.findViewById(R.id.my_view), 300);
        AppRun.runFor(700);
        assertEquals("合计：¥0.0", text(activity, R.id.total_price));
        assertEquals("去结算:(0)", text(activity, R.id.check_num));
        tap(activity, R.id.check_num);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.btn_check_all);
        AppRun.runFor(100);
        assertEquals("去结算:(6)", text(activity, R.id.check_num));
    }

    @Test
    public void theAdOpensItsShopAndTheGuessGridItsGoods() throws Exception {
        MainActivity activity = cart();
        // The ad image opens shop 2, and the first of the 18 guess-grid cells opens goods 101.
        tap(activity, R.id.shop_img);
        assertEquals("2", next(activity, QiJianDianActivity.class).getStringExtra("supid"));
        AdapterView<?> grid = activity.findViewById(R.id.gridview);
        assertEquals(18, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("101", next(activity, NewGoodsDetailsActivity.class).getStringExtra("pid"));
    }

    @Test
    public void plusAndMinusChangeTheStoreAndTheTotalAndMinusStopsAtOne() throws Exception {
        MainActivity activity = cart();
        // Plus on a checked line changes the stored quantity at once, and the total follows: 3 x
        // 69.00 = 207.0. Minus brings both back to 2 and 138.0.
        check(activity, 0);
        tap(row(activity, 0).findViewById(R.id.btn_cart_add));
        assertEquals("3", buys("5"));
        assertEquals("3", rowText(activity, 0, R.id.btn_cart_num_edit));
        assertEquals("合计：¥207.0", text(activity, R.id.total_price));
        assertEquals("去结算:(3)", text(activity, R.id.check_num));
        tap(row(activity, 0).findViewById(R.id.btn_cart_reduce));
        assertEquals("2", buys("5"));
        assertEquals("合计：¥138.0", text(activity, R.id.total_price));

        // Row 1 already holds one item, so minus is refused with a toast and neither the store nor
        // the row changes.
        tap(row(activity, 1).findViewById(R.id.btn_cart_reduce));
        assertEquals("商品数量不能少于1件", ShadowToast.getTextOfLatestToast());
        assertEquals("1", buys("6"));
        assertEquals("1", rowText(activity, 1, R.id.btn_cart_num_edit));
    }

    @Test
    public void editModeDeletesCheckedLinesAndMovesThemToFavourites() throws Exception {
        MainActivity activity = cart();
        // Edit mode shows rl_bianji and changes the label to 完成. Its delete button, check_num1,
        // refuses when nothing is checked.
        tap(activity, R.id.tv_edit);
        assertEquals("完成", text(activity, R.id.tv_edit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bianji).getVisibility());
        tap(activity, R.id.check_num1);
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());

        check(activity, 2);
        // Moving row 2 to favourites stores a favourite of type "1" with id 202 and leaves all
        // three lines in the cart.
        tap(activity, R.id.tv_danuoyi);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        boolean favourite = false;
        for (JsonElement f : user().getAsJsonArray("favourites")) {
            // The flag is OR-ed over every favourite, so one matching entry anywhere in the array
            // is enough.
            favourite |= f.getAsJsonObject().get("type").getAsString().equals("1") && f.getAsJsonObject().get("id").getAsString().equals("202");
        }
        assertTrue(favourite);
        assertEquals(3, user().getAsJsonArray("cart").size());

        // Deleting with row 1 checked removes exactly one line, cartid 6, from both the store and
        // the list.
        check(activity, 1);
        tap(activity, R.id.check_num1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, user().getAsJsonArray("cart").size());
        assertNull(buys("6"));
        assertEquals(2, rows(activity, R.id.buylistview));
    }

    @Test
    public void editAndCheckAllOnAnEmptyCartDoNothing() throws Exception {
        // Gson's asList is a live view of the array, so clearing it empties the stored cart before
        // the screen opens.
        user().getAsJsonArray("cart").asList().clear();
        MainActivity activity = cart();
        tap(activity, R.id.tv_edit);
        tap(activity, R.id.btn_check_all);
        // On an empty cart the edit tap does not switch modes: the label stays 编辑 and the empty
        // panel stays up.
        assertEquals("编辑", text(activity, R.id.tv_edit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_content).getVisibility());
    }

    @Test
    public void signedOutOrWithAnEmptyCartTheEmptyPanelShows() throws Exception {
        user().getAsJsonArray("cart").asList().clear();
        MainActivity empty = cart();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_content).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.buylistview).getVisibility());

        // Clearing the logininfo preferences leaves the next MainActivity signed out. Its cart tab
        // then shows the same empty panel as an empty cart.
        empty.getSharedPreferences("logininfo", 0).edit().clear().commit();
        MainActivity signedOut = cart();
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.ll_no_content).getVisibility());
        assertEquals(View.GONE, signedOut.findViewById(R.id.buylistview).getVisibility());
    }
}
