/*
 * Drives the points-account screen and the transfer screen under Robolectric against a backend
 * that setUp rebuilds and signs in to before each test. The tests read and change the signed-in
 * user's record straight from the backend store. They then check what the screens show, which
 * dialogs and toasts appear, and which activities the taps start. After each setup or click that
 * sends a request, AppRun.awaitReplies runs so the replies reach the screen before the asserts.
 * Each transfer is judged by its effect on both stored balances, points under jifen and beans
 * under oubei.
 */
package com.obroza.app_happybuy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.PayPwdEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points account (oubei) and the transfers between the two balances. */
@RunWith(RobolectricTestRunner.class)
public class OuBeiTest {
    /**
     * Replaced in setUp before every test; user() reads the signed-in account from its store.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    /**
     * The screens see changes made to this record, such as an added paypwd, on their next request,
     * so tests can change the account mid-test.
     */
    private JsonObject user() {
        return backend.store.userByPhone(AppRun.PHONE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the points-account screen through its whole lifecycle and waits for its first replies,
     * so the balance and the first page of records are already shown when it returns.
     */
    private static OuBeiActivity open() throws Exception {
        OuBeiActivity activity = Robolectric.setupActivity(OuBeiActivity.class);
        AppRun.awaitReplies();
        return activity;
    }

    /**
     * Builds the transfer screen from the given intent and waits for its replies. A flag extra of
     * 1, or the intent the account screen starts, picks the direction.
     */
    private static TransfersBetweenActivity transfer(Intent intent) throws Exception {
        TransfersBetweenActivity activity = Robolectric.buildActivity(TransfersBetweenActivity.class, intent).setup().get();
        AppRun.awaitReplies();
        return activity;
    }

    @Test
    public void recordsFilterByTabAndPageOnPullUp() throws Exception {
        OuBeiActivity activity = open();
        ListView list = activity.findViewById(R.id.my_listview);
        // The seeded account shows a bean balance of 20.00 and a first page of 10 records.
        assertEquals("20.00", text(activity, R.id.tv_dou_num));
        assertEquals(10, list.getAdapter().getCount());

        // The first child of my_view is the scrolling page. It is scrolled to its end before the
        // upward drag, so the drag can start a pull-up.
        ScrollView page = (ScrollView) ((android.view.ViewGroup) activity.findViewById(R.id.my_view)).getChildAt(0);
        page.fullScroll(ScrollView.FOCUS_DOWN);
        AppRun.awaitReplies();
        AppRun.drag(activity.findViewById(R.id.my_view), -300);
        // The drag gets 700 ms to finish and load the next page, which adds 2 records for a total
        // of 12.
        AppRun.runFor(700);
        assertEquals(12, list.getAdapter().getCount());

        // Each tab reloads the list with its own filter: 7 records for ll_newgoods, then 5 for
        // ll_all_class.
        activity.findViewById(R.id.ll_newgoods).performClick();
        AppRun.awaitReplies();
        assertEquals(7, list.getAdapter().getCount());
        activity.findViewById(R.id.ll_all_class).performClick();
        AppRun.awaitReplies();
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void theEggAsksForAPaymentPasswordFirstThenLeadsToTheAd() throws Exception {
        OuBeiActivity activity = open();
        // The seeded user has no payment password, so tapping tv_gif first offers to set one.
        activity.findViewById(R.id.tv_gif).performClick();
        AppRun.awaitReplies();
        Dialog setPassword = ShadowDialog.getLatestDialog();
        assertTrue(setPassword.isShowing());
        setPassword.findViewById(R.id.dialog_confirm).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetPayPasswordActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The password is stored on the backend user before the result is delivered. The screen
        // then finds it when it handles status 1, and it dismisses the dialog.
        user().addProperty("paypwd", "123456");
        shadowOf(activity).receiveResult(opened.intent, 0, new Intent().putExtra("status", "1"));
        assertFalse(setPassword.isShowing());

        activity.findViewById(R.id.tv_gif).performClick();
        AppRun.awaitReplies();
        // The second tap reaches the ad only after a delay, so 2200 ms of scheduler time pass
        // before the started intent is read. Its img and url extras must match the backend's ad
        // object.
        AppRun.runFor(2200);
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(backend.store.data().getAsJsonObject("ad").get("img").getAsString(), ad.getStringExtra("img"));
        assertEquals(backend.store.data().getAsJsonObject("ad").get("url").getAsString(), ad.getStringExtra("url"));
    }

    /**
     * Types the password into the pay box of the latest dialog, confirms, and waits for the reply.
     * A pay dialog must already be showing.
     */
    private static void payWith(String password) throws Exception {
        Dialog pay = ShadowDialog.getLatestDialog();
        PayPwdEditText box = pay.findViewById(R.id.pay_edittext);
        box.setText(password);
        pay.findViewById(R.id.dialog_confirm).performClick();
        AppRun.awaitReplies();
    }

    @Test
    public void pointsToBeansWithThePaymentPasswordChangeBothBalancesByTheRatio() throws Exception {
        user().addProperty("paypwd", "123456");
        // Flag 1 opens the points-to-beans direction, which shows the 100.00 points balance.
        TransfersBetweenActivity activity = transfer(new Intent().putExtra("flag", "1"));
        assertEquals("旺点转福豆", text(activity, R.id.zhuan_type));
        assertEquals("100.00", text(activity, R.id.tv_ji_ou_yue));
        ((TextView) activity.findViewById(R.id.et_put_jine)).setText("10");
        // The preview doubles the amount: 10 points give 20.0 beans.
        assertEquals("可转换20.0福豆", text(activity, R.id.tv_textview));

        activity.findViewById(R.id.btn_zhuan).performClick();
        // A five-digit password is refused for its length, and a wrong six-digit one is refused as
        // incorrect. The points balance is still 100.00 after both.
        payWith("12345");
        assertEquals("支付密码必须是六位数", ShadowToast.getTextOfLatestToast());
        payWith("654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("100.00", user().get("jifen").getAsString());
        payWith("123456");

        assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Both balances move by the 1:2 ratio: points 100.00 − 10 = 90.00, and beans 20.00 + 20 =
        // 40.00.
        assertEquals("90.00", user().get("jifen").getAsString());
        assertEquals("40.00", user().get("oubei").getAsString());
        // After the transfer, the first broadcast the app sent carries data 1.
        assertEquals("1", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getStringExtra("data"));
    }

    @Test
    public void beansToPointsFromThePointsAccountRefreshItsBalance() throws Exception {
        user().addProperty("paypwd", "123456");
        OuBeiActivity account = open();
        // ll_ou_ji starts the transfer screen in the beans-to-points direction. The test takes
        // that intent and builds the transfer activity from it.
        account.findViewById(R.id.ll_ou_ji).performClick();
        TransfersBetweenActivity activity = transfer(shadowOf(account).getNextStartedActivity());
        assertEquals("福豆转旺点", text(activity, R.id.zhuan_type));
        assertEquals("20.00", text(activity, R.id.tv_ji_ou_yue));
        // tv_all_tixian fills in the whole 20.00 beans, which previews as 10.0 points at the same
        // ratio.
        activity.findViewById(R.id.tv_all_tixian).performClick();
        assertEquals("可转换10.0旺点", text(activity, R.id.tv_textview));
        activity.findViewById(R.id.btn_zhuan).performClick();
        payWith("123456");

        // Beans 20.00 − 20 = 0.00 and points 100.00 + 10 = 110.00. The account screen, still open
        // underneath, refreshes to show 0.00.
        assertTrue(activity.isFinishing());
        assertEquals("0.00", user().get("oubei").getAsString());
        assertEquals("110.00", user().get("jifen").getAsString());
        assertEquals("0.00", text(account, R.id.tv_dou_num));
    }

    @Test
    public void withoutAPaymentPasswordTheTransferSendsTheUserToSetOne() throws Exception {
        // No paypwd is set here, so the set-password dialog shows as soon as the screen opens.
        TransfersBetweenActivity activity = transfer(new Intent().putExtra("flag", "1"));
        Dialog setPassword = ShadowDialog.getLatestDialog();
        assertTrue(setPassword.isShowing());
        // Confirm starts SetPayPasswordActivity for a result, while cancel closes the transfer
        // screen.
        setPassword.findViewById(R.id.dialog_confirm).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetPayPasswordActivity.class.getName(), opened.intent.getComponent().getClassName());
        setPassword.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPaymentPasswordTypingAnAmountShowsNoPreview() throws Exception {
        TransfersBetweenActivity activity = transfer(new Intent().putExtra("flag", "1"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((TextView) activity.findViewById(R.id.et_put_jine)).setText("10");
        assertEquals("", text(activity, R.id.tv_textview));
    }
}
