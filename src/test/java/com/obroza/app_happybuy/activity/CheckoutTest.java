/*
 * Follows orders from confirmation to payment on a fresh backend: cart and group-buy confirmation,
 * the pay-type screen with its balance and other choices, and the paid screen. Each next screen is
 * opened from the intent the previous one started, so extras such as mytype, oid, orderno and kid
 * are checked as they pass along. Balances are asserted on the stored user, which starts at
 * 500.00. Each expected balance below is that figure minus what the test pays.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order confirmation (cart and group buy), the choice of how to pay, and the paid screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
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
     * Finds a stored order by id, or returns null when there is none. Tests read an order's name
     * or statusflag through it after paying.
     */
    private JsonObject order(String oid) {
        for (JsonElement order : user().getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("id").getAsString().equals(oid)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void cartOrderIsConfirmedToAPickedAddressAndGoesToPayment() throws Exception {
        // Three cart lines come back as two list entries. The payable amount and the 500.00
        // available balance are read before any address is picked.
        OrderConfirmActivity activity = open(OrderConfirmActivity.class, "cartid", "5,6,7");
        assertEquals(2, ((android.widget.ListView) activity.findViewById(R.id.my_listview)).getAdapter().getCount());
        assertEquals("¥268.40", text(activity, R.id.tv_pay_jine));
        assertEquals("可用余额：¥500.00", text(activity, R.id.keyong_yue));

        // The address row starts the address list for a result with flag "1". The list is laid out
        // at 480x800 by hand so its rows exist, row 1 is tapped, and the result is handed back.
        tap(activity.findViewById(R.id.ll_show_addr));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("1", pick.intent.getStringExtra("flag"));
        AddressManageActivity addresses = open(AddressManageActivity.class, pick.intent);
        android.support.v7.widget.RecyclerView list = addresses.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        tap(list.getChildAt(1));
        shadowOf(activity).receiveResult(pick.intent, shadowOf(addresses).getResultCode(),
                shadowOf(addresses).getResultIntent());
        AppRun.awaitReplies();
        // The picked name now ends the name field, so the returned address was applied.
        assertTrue(text(activity, R.id.tv_name).endsWith("李四"));

        // Submitting creates an order carrying the picked name and empties the cart. Its id
        // reaches the pay screen as oid, with mytype "1".
        tap(activity.findViewById(R.id.tv_go_pay));
        Intent pay = next(activity, ChoosePayTypeActivity.class);
        assertEquals("1", pay.getStringExtra("mytype"));
        JsonObject order = order(pay.getStringExtra("oid"));
        assertEquals("李四", order.get("name").getAsString());
        assertEquals(0, user().getAsJsonArray("cart").size());
    }

    @Test
    public void withoutAnAddressTheOrderIsRefused() throws Exception {
        // With no stored address the input prompt shows, submitting is refused with a toast, and
        // all three cart lines stay.
        user().getAsJsonArray("addresses").asList().clear();
        OrderConfirmActivity activity = open(OrderConfirmActivity.class, "cartid", "5");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_input_address).getVisibility());
        tap(activity.findViewById(R.id.tv_go_pay));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(3, user().getAsJsonArray("cart").size());
    }

    @Test
    public void aGroupIsOpenedOrJoinedThroughToPayment() throws Exception {
        // flag "1" opens a new group and pays as mytype "2". flag "0" with kid 5 joins an existing
        // group and keeps kid on the way to payment.
        TuanOrderConfirmActivity open = open(TuanOrderConfirmActivity.class, "flag", "1", "model_id", "2",
                "parameter_id", "0", "pid", "2");
        tap(open.findViewById(R.id.tv_go_pay));
        Intent pay = next(open, ChoosePayTypeActivity.class);
        assertEquals("2", pay.getStringExtra("mytype"));

        TuanOrderConfirmActivity join = open(TuanOrderConfirmActivity.class, "flag", "0", "model_id", "2",
                "parameter_id", "0", "pid", "2", "kid", "5");
        assertEquals("¥99.00", text(join, R.id.tv_pay_jine));
        tap(join.findViewById(R.id.tv_cantuan));
        Intent joined = next(join, ChoosePayTypeActivity.class);
        assertEquals("5", joined.getStringExtra("kid"));

        ChoosePayTypeActivity choose = open(ChoosePayTypeActivity.class, joined);
        // check2 selects the balance. Paying the 99.00 join from 500.00 leaves 401.00 and opens
        // the group screen for kid 5.
        tap(choose.findViewById(R.id.check2));
        tap(choose.findViewById(R.id.tv_go_pay));
        Intent group = next(choose, HappyBuyPinTuanActivity.class);
        assertEquals("5", group.getStringExtra("kid"));
        assertEquals("401.00", user().get("yue").getAsString());
    }

    @Test
    public void pointsGoodsArePaidWithPointsAndTooFewPointsAreRefused() throws Exception {
        // flag "2" is a points purchase: the pay-type row is hidden, and submitting goes straight
        // to the paid screen with flag "3". The points then fall below 100.
        TuanOrderConfirmActivity activity = open(TuanOrderConfirmActivity.class, "flag", "2", "model_id", "1", "pid", "1");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pay_type).getVisibility());
        tap(activity.findViewById(R.id.tv_go_pay));
        assertEquals("3", next(activity, PayCompleteActivity.class).getStringExtra("flag"));
        assertTrue(user().get("jifen").getAsBigDecimal().compareTo(new java.math.BigDecimal("100")) < 0);

        // pid 12 with model 0 is refused with a toast because the user lacks the points.
        TuanOrderConfirmActivity dear = open(TuanOrderConfirmActivity.class, "flag", "2", "model_id", "0", "pid", "12");
        tap(dear.findViewById(R.id.tv_go_pay));
        assertEquals("旺点不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balancePaysTheOrderAndThePaidScreenShowsHow() throws Exception {
        // Order 3 shows ¥246.80 due. Paying it from the balance leaves 500.00 - 246.80 = 253.20
        // and moves its statusflag from "1" to "2".
        ChoosePayTypeActivity activity = open(ChoosePayTypeActivity.class, "mytype", "1", "oid", "3",
                "orderno", "20240112100003");
        assertEquals("¥246.80", text(activity, R.id.tv_pay_edu));
        tap(activity.findViewById(R.id.check2));
        tap(activity.findViewById(R.id.tv_go_pay));

        Intent done = next(activity, PayCompleteActivity.class);
        assertEquals("253.20", user().get("yue").getAsString());
        assertEquals("2", order("3").get("statusflag").getAsString());
        // The paid screen shows the method and the amount. Its complete button opens the goods
        // orders list with flag "0" and finishes the paid screen.
        PayCompleteActivity paid = open(PayCompleteActivity.class, done);
        assertEquals("余额支付", text(paid, R.id.tv_pay_type));
        assertEquals("¥246.80", text(paid, R.id.tv_order_jine));
        tap(paid.findViewById(R.id.complete));
        assertEquals("0", next(paid, OrdersForGoodsActivity.class).getStringExtra("flag"));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void aShortBalanceIsRefusedWithItsDialogAndPayingAgainGoesByAlipay() throws Exception {
        // With only 10.00, the balance payment shows a dialog and changes neither the order's
        // statusflag nor the balance.
        user().addProperty("yue", "10.00");
        ChoosePayTypeActivity activity = open(ChoosePayTypeActivity.class, "mytype", "1", "oid", "3",
                "orderno", "20240112100003");
        tap(activity.findViewById(R.id.check2));
        tap(activity.findViewById(R.id.tv_go_pay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1", order("3").get("statusflag").getAsString());
        assertEquals("10.00", user().get("yue").getAsString());

        // Confirming the dialog hides the balance row ll_yu_e. A second go-pay therefore creates
        // no new dialog and takes the default method, which fails with a toast within the 3000
        // allowed.
        tap(dialog.findViewById(R.id.dialog_confirm1));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_yu_e).getVisibility());
        tap(activity.findViewById(R.id.tv_go_pay));
        assertSame(dialog, ShadowDialog.getLatestDialog()); // no second balance payment, so no second refusal
        assertTrue(AppRun.runUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void alipayAnswersUnpaidAndUnionPayOpensQuickPay() throws Exception {
        ChoosePayTypeActivity activity = open(ChoosePayTypeActivity.class, "mytype", "1", "oid", "3",
                "orderno", "20240112100003");
        // Without any choice, go-pay takes the default method, which answers 支付失败 and leaves order
        // 3 unpaid.
        tap(activity.findViewById(R.id.tv_go_pay));
        assertTrue(AppRun.runUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("1", order("3").get("statusflag").getAsString());

        // check4 starts YinLianActivity with the same orderno and mytype.
        tap(activity.findViewById(R.id.check4));
        tap(activity.findViewById(R.id.tv_go_pay));
        Intent quick = next(activity, YinLianActivity.class);
        assertEquals("20240112100003", quick.getStringExtra("orderno"));
        assertEquals("1", quick.getStringExtra("mytype"));
    }

    @Test
    public void lifeServiceOrdersArePaidFromTheBalance() throws Exception {
        // mytype 5 to 8 are paid with oid "0" and only an order number, and the UnionPay row is
        // hidden for them.
        String[][] orders = {{"5", "H20240111000001"}, {"6", "S20240111000002"}, {"7", "L20240111000003"},
            {"8", "Y20240111000004"}};
        for (String[] order : orders) {
            ChoosePayTypeActivity activity = open(ChoosePayTypeActivity.class, "mytype", order[0], "oid", "0",
                    "orderno", order[1]);
            assertEquals(View.GONE, activity.findViewById(R.id.ll_pay_yinlian).getVisibility());
            tap(activity.findViewById(R.id.check2));
            tap(activity.findViewById(R.id.tv_go_pay));
            // Each balance payment shows 充值成功 and finishes. The four payments together take 500.00
            // - 110.00 = 390.00.
            assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
        assertEquals("110.00", user().get("yue").getAsString());
    }
}
