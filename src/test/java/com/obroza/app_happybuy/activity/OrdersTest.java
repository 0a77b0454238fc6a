/*
 * Robolectric tests for the orders web page and the native screens its links start, and for order
 * details, paying or cancelling an unpaid order, reviews, bank-card quick pay, an open group's
 * countdown, balance recharge and buying insurance. The orders page test fetches the page the
 * WebView was given through the app's OkHttp client, pulls each action link out with a regex and
 * hands it to the page's WebViewClient. It then checks which activity the link starts or which
 * toast it shows. The other tests drive the screens directly and check the signed-in user's orders
 * in the backend store.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.RatingBar;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

/** The orders page and its links, order details, reviews, UnionPay quick pay, group status, recharge, insurance. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Replaced before each test, so order changes such as cancellations never carry over.
     */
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
     * Returns the user's order whose id equals oid, or null when none matches.
     */
    private JsonObject order(String oid) {
        for (JsonElement order : user().getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("id").getAsString().equals(oid)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent off the queue, so each call checks one
     * started screen and the next call sees the one after it; with nothing started, getComponent
     * throws.
     */
    private static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The 规格 and 参数 of the first goods line of a shop group in the order's goods. */
    private static String specs(ListView shops, int shop) {
        // Rows are built with getView and no recycled view, so the nested line list exists even
        // when the shop row is not on screen.
        ListView lines = shops.getAdapter().getView(shop, null, shops).findViewById(R.id.my_listview);
        View line = lines.getAdapter().getView(0, null, lines);
        return ((TextView) line.findViewById(R.id.guige)).getText() + " " + ((TextView) line.findViewById(R.id.color)).getText();
    }

    /** The first link of the page with this act, as the WebView would be asked to open it. */
    private static String link(String page, String act) {
        // Matches single-quoted hrefs whose act parameter equals this act and is followed by
        // further parameters; the assertion names the act when no such link is in the page.
        Matcher matcher = Pattern.compile("href='(oupin://android\\?act=" + act + "&[^']*)'").matcher(page);
        assertTrue(act, matcher.find());
        return matcher.group(1);
    }

    @Test
    public void theOrdersPageLinksStartTheirNativeActions() throws Exception {
        OrdersForGoodsActivity activity = open(OrdersForGoodsActivity.class, "flag", "0");
        WebView web = activity.findViewById(R.id.my_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.contains("order_list_h5?k=0"));
        String page;
        // Fetches the page the WebView was told to load, using the app's OkHttp client, so the
        // test can read its links.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            page = response.body().string();
        }
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning true means the client handles the link itself; the detail link opens the plain
        // order detail.
        assertTrue(client.shouldOverrideUrlLoading(web, link(page, "detail")));
        assertEquals(PuTongOrderDetails.class.getName(), opened(activity));
        client.shouldOverrideUrlLoading(web, link(page, "pay"));
        assertEquals(DaiFuKuanOrderDetailActivity.class.getName(), opened(activity));
        client.shouldOverrideUrlLoading(web, link(page, "wl"));
        assertEquals(ChaKanWuLiuActivity.class.getName(), opened(activity));
        // The logistics link starts exactly one screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        client.shouldOverrideUrlLoading(web, link(page, "pingjia"));
        assertEquals(OrderPingJiaActivity.class.getName(), opened(activity));
        client.shouldOverrideUrlLoading(web, link(page, "return"));
        assertEquals(ApplyForRefundActivity.class.getName(), opened(activity));

        // The confirm and cancel links call the backend instead of opening a screen, so the test
        // waits for replies and reads the toast; cancelling sets order 3's statusflag to "0".
        client.shouldOverrideUrlLoading(web, link(page, "ok"));
        AppRun.awaitReplies();
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(web, link(page, "del"));
        AppRun.awaitReplies();
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order("3").get("statusflag").getAsString());
    }

    @Test
    public void anOrdersDetailOffersEachLineTheActionOfItsState() throws Exception {
        // Order 4 has two lines in different states: the first offers logistics and the second a
        // review, each through its tv_chakan label.
        PuTongOrderDetails activity = open(PuTongOrderDetails.class, "flag", "1", "supid", "1", "oid", "4");
        assertEquals("订单编号：20240109100004", text(activity, R.id.tv_order_num));
        assertEquals("余额支付", text(activity, R.id.tv_fangshi));
        ListView lines = activity.findViewById(R.id.my_listview);
        assertEquals(2, lines.getAdapter().getCount());
        TextView logistics = lines.getChildAt(0).findViewById(R.id.tv_chakan);
        TextView review = lines.getChildAt(1).findViewById(R.id.tv_chakan);
        assertEquals("查看物流", logistics.getText().toString());
        assertEquals("评价订单", review.getText().toString());
        tap(logistics);
        assertEquals(ChaKanWuLiuActivity.class.getName(), opened(activity));
        tap(review);
        assertEquals(OrderPingJiaActivity.class.getName(), opened(activity));
    }

    @Test
    public void anUnpaidOrderIsPaidOrCancelledFromItsDetail() throws Exception {
        DaiFuKuanOrderDetailActivity activity = open(DaiFuKuanOrderDetailActivity.class, "oid", "3");
        assertEquals("订单编号：20240112100003", text(activity, R.id.tv_order_num));
        ListView shops = activity.findViewById(R.id.my_listview);
        // The unpaid order groups its goods by shop, 2 groups here.
        assertEquals(2, shops.getAdapter().getCount());
        // Each group's first line shows its spec and parameter, and a line without a parameter
        // reads 无.
        assertEquals("规格：黑色 参数：标准版", specs(shops, 0));
        assertEquals("规格：5斤装 参数：无", specs(shops, 1));
        // On this screen tv_again_buy is the pay button: it opens the pay type screen with this
        // order's number.
        tap(activity.findViewById(R.id.tv_again_buy));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoosePayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("20240112100003", pay.getStringExtra("orderno"));

        // tv_check_wuliu cancels the order, and the stored statusflag drops to "0".
        tap(activity.findViewById(R.id.tv_check_wuliu));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order("3").get("statusflag").getAsString());
    }

    @Test
    public void payingAnOrderWhoseDetailsDidNotLoadOpensNothing() throws Exception {
        // oid 99 matches no order, so loading ends in a toast and the pay button then opens
        // nothing.
        DaiFuKuanOrderDetailActivity activity = open(DaiFuKuanOrderDetailActivity.class, "oid", "99");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.tv_again_buy));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aReviewNeedsTextAndStoresItsThreeRatings() throws Exception {
        open(OrdersForGoodsActivity.class, "flag", "4");
        OrderPingJiaActivity activity = open(OrderPingJiaActivity.class, "oid", "4", "cartid", "11");
        ((RatingBar) activity.findViewById(R.id.rating1)).setRating(5);
        ((RatingBar) activity.findViewById(R.id.rating2)).setRating(4);
        ((RatingBar) activity.findViewById(R.id.rating3)).setRating(3);
        // Submitting with empty content is refused even with all three ratings set.
        tap(activity.findViewById(R.id.iv_more));
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.input_content, "音质很好");
        tap(activity.findViewById(R.id.iv_more));

        // On success the screen finishes, and the line with cartid 11 holds the content and the
        // scores set above, 5 for score_1 and 3 for score_3.
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Stays null if no line of order 4 has cartid 11, and the asserts below then throw.
        JsonObject review = null;
        for (JsonElement line : order("4").getAsJsonArray("lines")) {
            if (line.getAsJsonObject().get("cartid").getAsString().equals("11")) {
                review = line.getAsJsonObject().getAsJsonObject("review");
            }
        }
        assertEquals("音质很好", review.get("content").getAsString());
        assertEquals("5", review.get("score_1").getAsString());
        assertEquals("3", review.get("score_3").getAsString());
    }

    @Test
    public void quickPayTakesACardAndACodeAndTheCardGatewayDeclines() throws Exception {
        YinLianActivity activity = open(YinLianActivity.class, "mytype", "1", "orderno", "20240112100003",
                "flag", "1");
        // Asking for a code without a card is refused, and the next button stays disabled.
        tap(activity.findViewById(R.id.bt_get_yzm));
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.btn_next).isEnabled());

        tap(activity.findViewById(R.id.rl_choose_card));
        // The card picker is started for a result with type "2"; the test builds that picker
        // itself, clicks its first card and hands the result code and intent back with
        // receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("2", pick.intent.getStringExtra("type"));
        MyBankCardActivity cards = open(MyBankCardActivity.class, "type", "2");
        ListView list = cards.findViewById(R.id.listview_mycard);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.awaitReplies();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        AppRun.awaitReplies();
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());

        tap(activity.findViewById(R.id.bt_get_yzm));
        // The button turns into a countdown; the pattern accepts 50s to 69s, so a tick or two
        // between tap and read do not fail it.
        assertTrue(((TextView) activity.findViewById(R.id.bt_get_yzm)).getText().toString().matches("[56][0-9]s"));
        String code = backend.store.smsCode(AppRun.PHONE);
        // Always a code other than the one sent: 111111 when the sent code is 000000, otherwise
        // 000000.
        type(activity, R.id.et_input_yzm, code.equals("000000") ? "111111" : "000000");
        tap(activity.findViewById(R.id.btn_next));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_input_yzm, code);
        tap(activity.findViewById(R.id.btn_next));
        // With the right code the card gateway declines, and order 3 keeps statusflag "1".
        assertEquals("银行卡支付失败，请更换支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order("3").get("statusflag").getAsString());
    }

    @Test
    public void anOpenGroupShowsItsMembersAndCountdownAndLetsTheUserJoin() throws Exception {
        HappyBuyPinTuanActivity activity = open(HappyBuyPinTuanActivity.class, "flag", "0", "pid", "2", "kid", "5");
        assertEquals(1, ((ListView) activity.findViewById(R.id.mylistview)).getAdapter().getCount());
        String before = text(activity, R.id.tv_seconds1);
        // Running the clock 1200 ms must change the seconds label, which shows the countdown
        // ticks.
        AppRun.runFor(1200);
        assertFalse(before.equals(text(activity, R.id.tv_seconds1)));
        // Joining starts the group confirm screen with flag "0" and this group's kid.
        tap(activity.findViewById(R.id.btn_cantuan_now));
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(TuanOrderConfirmActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("0", join.getStringExtra("flag"));
        assertEquals("5", join.getStringExtra("kid"));

        // flag "1" with an oid shows the share button for the user's own group, and tapping it
        // leaves the screen open.
        HappyBuyPinTuanActivity mine = open(HappyBuyPinTuanActivity.class, "flag", "1", "pid", "1", "kid", "1", "oid", "1");
        assertTrue(mine.findViewById(R.id.ll_weixin_share).isShown());
        tap(mine.findViewById(R.id.ll_weixin_share));
        assertFalse(mine.isFinishing());
    }

    @Test
    public void aRechargeOrderIsCreatedForThePickedAmount() throws Exception {
        OnlineChongzhiActivity activity = open(OnlineChongzhiActivity.class);
        assertEquals("¥500.00", text(activity, R.id.onling_yue));
        tap(activity.findViewById(R.id.bt_chongzhi));
        assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());
        // Choosing a preset fills the amount field, and the started pay screen gets mytype "3".
        tap(activity.findViewById(R.id.recharge_num2));
        tap(activity.findViewById(R.id.bt_chongzhi));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", pay.getStringExtra("mytype"));
        String amount = text(activity, R.id.et_input_jine);
        // The pay type screen is built from the started intent, and for a recharge its balance
        // option is hidden.
        ChoosePayTypeActivity choose = Robolectric.buildActivity(ChoosePayTypeActivity.class, pay).setup().get();
        AppRun.awaitReplies();
        assertEquals(View.GONE, choose.findViewById(R.id.ll_yu_e).getVisibility());
        // The shown total drops its first character, the currency sign, and is compared by value
        // with BigDecimal.compareTo, so 100 and 100.00 count as equal.
        assertEquals(new java.math.BigDecimal(amount).compareTo(
                new java.math.BigDecimal(text(choose, R.id.tv_pay_edu).substring(1))), 0);
    }

    @Test
    public void insuranceBoughtThroughAlipayStaysUnpaid() throws Exception {
        SafeInsuranceActivity activity = open(SafeInsuranceActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_beforetoubao).getVisibility());
        tap(activity.findViewById(R.id.rl_toubao));
        // Waits up to 3000 ms for the failure toast; after it the after-purchase view stays hidden
        // and insured stays "0".
        assertTrue(AppRun.runUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals(View.GONE, activity.findViewById(R.id.safe_toubao_after).getVisibility());
        assertEquals("0", user().get("insured").getAsString());
    }
}
