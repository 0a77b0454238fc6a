/*
 * Tests the promotion web screen and the bargain screens under Robolectric, with a per-test
 * backend and a signed-in user. For the web screen, the test fetches the page HTML through the
 * OkHttp client, picks links out of it with a regex, and passes them to the WebView's client to
 * check which screen each one starts and with what extras. The bargain hub swaps fragments into
 * one container when its tabs are tapped. The bargain details screen creates or reuses a record in
 * the user's stored kanjia_records, and the share dialog's outcome is read from the log.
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
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.MyKanJiaAdapter;
import com.obroza.app_happybuy.fragment.AllKanGoodsFragment;
import com.obroza.app_happybuy.fragment.MyKanJiaFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

/** A promotion page and its native links; the bargain hub, its two tabs, starting and viewing a bargain, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ActiveAndKanJiaTest {
    /**
     * The same address is passed to the screen and fetched directly by get, so the links tested
     * come from the page the WebView was given.
     */
    private static final String PAGE = "http://app.shop.example/index.php/app/action/huodong.html";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    private JsonArray records() {
        // Read again on each call, so the count reflects records created by the screen's requests.
        return backend.store.userByPhone(AppRun.PHONE).getAsJsonArray("kanjia_records");
    }

    private static String get(String url) throws Exception {
        // Fetches synchronously with the client held by OkHttpUtils, so the HTML can be inspected
        // without rendering; try-with-resources closes the response.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** The page's link whose address holds the part, as the WebView would be asked to open it. */
    private static String link(String page, String part) {
        // Matches the first double-quoted href whose value contains the part; Pattern.quote makes
        // characters such as the '?' in "?share" literal.
        Matcher matcher = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(page);
        // The part is the failure message, so a missing link names itself.
        assertTrue(part, matcher.find());
        // HTML escapes '&' in attributes, so "a?x=1&amp;y=2" becomes "a?x=1&y=2", the form the
        // WebView would pass on.
        return matcher.group(1).replace("&amp;", "&");
    }

    private static Intent follow(Activity activity, WebView web, String url) {
        // The client must claim the URL by returning true; the intent it started is then taken
        // from the queue, and the result is null if it started none.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String row(Activity activity, int position, int id) {
        // getChildAt indexes the visible child views, so the position only works for rows that
        // have been laid out.
        return ((TextView) ((ListView) activity.findViewById(R.id.listview)).getChildAt(position).findViewById(id))
                .getText().toString();
    }

    private static List<String> shareLog() {
        // Collects the message of every log item under this tag, in the order logged, so a test
        // can search for one line.
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
            logged.add(item.msg);
        }
        return logged;
    }

    @Test
    public void thePromotionPageLoadsAndItsGoodsListAndShopLinksOpenTheirScreens() throws Exception {
        ActiveActivity activity = open(ActiveActivity.class, "title", "开心购年货节", "url", PAGE);
        assertEquals("开心购年货节", text(activity, R.id.title));
        WebView web = activity.findViewById(R.id.my_webview);
        // Opening the screen loads the URL from the "url" extra, and the "title" extra appears in
        // the header.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        String page = get(PAGE);
        assertTrue(page.contains("年货节期间鲜果"));

        // A product-detail link opens the goods screen with pid 201 and flag 0, and opening that
        // intent shows the product's name.
        Intent goods = follow(activity, web, link(page, "product_detail.html"));
        assertEquals(NewGoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("201", goods.getStringExtra("pid"));
        assertEquals("0", goods.getStringExtra("flag"));
        assertEquals("赣南脐橙5斤", text(open(NewGoodsDetailsActivity.class, goods), R.id.tv_miaoshu));

        // A product-list link opens search results with cid 3 and sid 32, and that category holds
        // five goods.
        Intent list = follow(activity, web, link(page, "product_list.html"));
        assertEquals(SouSuoResultActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("3", list.getStringExtra("cid"));
        assertEquals("32", list.getStringExtra("sid"));
        AdapterView<?> listed = open(SouSuoResultActivity.class, list).findViewById(R.id.home_gridview);
        assertEquals(5, listed.getAdapter().getCount());

        // A shop link opens the shop screen with supid 2, which shows that shop's description.
        Intent shop = follow(activity, web, link(page, "Shop/index.html"));
        assertEquals(QiJianDianActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("supid"));
        assertEquals("产地直采新鲜水果，坏果包赔", text(open(QiJianDianActivity.class, shop), R.id.tv_dian_name));

        // An unrelated address is not claimed, so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page.html"));
    }

    @Test
    public void theBargainHubShowsAllGoodsAndMyBargainsInTwoTabs() throws Exception {
        KanJiaActivity activity = open(KanJiaActivity.class);
        // The all-goods tab is shown first, with three bargainable goods.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content1) instanceof AllKanGoodsFragment);
        assertEquals(3, rows(activity, R.id.listview));
        assertEquals("蓝牙音箱", row(activity, 0, R.id.tv_title));
        assertEquals("最低可砍至¥99.00", row(activity, 0, R.id.tv_low_price));
        assertEquals("1人已发起砍价", row(activity, 0, R.id.tv_count));
        ListView goods = activity.findViewById(R.id.listview);
        // The click passes no view, and position 0 is enough for the list's handler to start the
        // bargain for the first goods.
        goods.performItemClick(null, 0, 0);
        Intent start = next(activity, KanJiaDetailsActivity.class);
        // Type "1" means starting a new bargain; pid, model_id and pack_id identify the goods to
        // cut.
        assertEquals("1", start.getStringExtra("type"));
        assertEquals("105", start.getStringExtra("pid"));
        assertEquals("7", start.getStringExtra("model_id"));
        assertEquals("8", start.getStringExtra("pack_id"));

        tap(activity, R.id.ll_mykan);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content1) instanceof MyKanJiaFragment);
        // Switching tabs also recolours the tab label to the bargain red.
        assertEquals(activity.getResources().getColor(R.color.redkan),
                ((TextView) activity.findViewById(R.id.tv_mykan)).getCurrentTextColor());
        ListView mine = activity.findViewById(R.id.listview);
        // The adapter type confirms that the lookup reached the my-bargains list and not the
        // earlier goods list.
        assertTrue(mine.getAdapter() instanceof MyKanJiaAdapter);
        assertEquals(2, mine.getAdapter().getCount());
        assertEquals("还差：¥36.0", row(activity, 0, R.id.tv_hybean_price));
        // The second record has nothing left to cut, so its action reads buy now instead of
        // continuing.
        assertEquals("还差：¥0.0", row(activity, 1, R.id.tv_hybean_price));
        assertEquals("立即购买", row(activity, 1, R.id.action_kan));

        // An unfinished record opens its details with type "2" and the record's id as pid.
        tap(mine.getChildAt(0).findViewById(R.id.action_kan));
        Intent record = next(activity, KanJiaDetailsActivity.class);
        assertEquals("2", record.getStringExtra("type"));
        assertEquals("2", record.getStringExtra("pid"));
        tap(mine.getChildAt(1).findViewById(R.id.action_kan));
        // A finished record goes to order confirmation with a cart id, and the loop finds the cart
        // line carrying that id.
        String cartid = next(activity, OrderConfirmActivity.class).getStringExtra("cartid");
        String rid = null;
        for (JsonElement line : backend.store.userByPhone(AppRun.PHONE).getAsJsonArray("cart")) {
            // A non-matching line keeps the rid found so far and a later match overwrites it; the
            // expected "1" ties the cart line to the finished record.
            rid = line.getAsJsonObject().get("cartid").getAsString().equals(cartid) ? line.getAsJsonObject().get("rid").getAsString() : rid;
        }
        assertEquals("1", rid);

        tap(activity, R.id.ll_all_kan);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content1) instanceof AllKanGoodsFragment);
    }

    @Test
    public void aBargainIsStartedOnceAndItsPageShown() throws Exception {
        KanJiaDetailsActivity activity = open(KanJiaDetailsActivity.class, "type", "1", "pid", "102", "pack_id", "3",
                "model_id", "3");
        // Starting adds a third record holding one cut, and the page loaded is that record's page,
        // with rid and a time parameter.
        assertEquals(3, records().size());
        String rid = records().get(2).getAsJsonObject().get("id").getAsString();
        assertEquals(1, records().get(2).getAsJsonObject().getAsJsonArray("cuts").size());
        String url = shadowOf((WebView) activity.findViewById(R.id.my_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://app.shop.example/index.php/app/kanjia/record_h5?rid=" + rid + "&time="));
        assertTrue(get(url).contains("不锈钢保温杯"));

        KanJiaDetailsActivity again = open(KanJiaDetailsActivity.class, "type", "1", "pid", "102", "pack_id", "3",
                "model_id", "3");
        // Starting the same goods again is refused with a toast, no record is added, and the
        // existing record's page is shown.
        assertEquals("您已发起过该商品的砍价", ShadowToast.getTextOfLatestToast());
        assertEquals(3, records().size());
        // The trailing "&" keeps rid=1 from also matching rid=10 and so on.
        assertTrue(shadowOf((WebView) again.findViewById(R.id.my_webview)).getLastLoadedUrl().contains("rid=" + rid + "&"));
    }

    @Test
    public void aRecordOpensItsPageAndItsShareLinkReachesTheShareStandIn() throws Exception {
        // Type "2" with pid "2" opens the existing record with id 2 directly, without creating
        // one.
        KanJiaDetailsActivity activity = open(KanJiaDetailsActivity.class, "type", "2", "pid", "2");
        WebView web = activity.findViewById(R.id.my_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://app.shop.example/index.php/app/kanjia/record_h5?rid=2&"));
        String page = get(url);
        assertTrue(page.contains("蓝牙音箱"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page's share link is claimed by the client, which shows the share dialog instead of
        // navigating.
        assertTrue(client.shouldOverrideUrlLoading(web, link(page, "?share")));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.ll_friend).performClick();
        // Choosing friends ends in this logged share error, which is the outcome expected in this
        // environment.
        assertTrue(shareLog().toString(), shareLog().contains("onError ---->  分享失败Wechat sharing is not available"));
        share.findViewById(R.id.tv_cancle).performClick();
        // Cancel dismisses the dialog.
        assertEquals(false, share.isShowing());

        open(KanJiaDetailsActivity.class, "type", "2", "pid", "99");
        // An unknown record id is refused with a toast instead of a page.
        assertEquals("砍价记录不存在", ShadowToast.getTextOfLatestToast());
    }
}
