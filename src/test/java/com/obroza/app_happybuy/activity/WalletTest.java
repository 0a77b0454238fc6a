/*
 * Drives the balance, withdrawal and bank-card screens for a user signed in against a fresh
 * Backend. It checks the store's balance (yue) and cards as well as the lists and toasts. Screens
 * are built with Robolectric, and AppRun.awaitReplies lets their requests finish before anything
 * is read. MyBankCardActivity plays two roles: TixianActivity starts it to pick a card, and its
 * result is passed back by hand through the activity shadow; it is also opened directly with a
 * type extra of "1" or "2". CARD is the card number in the fresh data that the lists and the
 * withdrawal screen show.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Balance details, withdrawals and the list of bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The card number the screens must show for the user's listed card.
     */
    private static final String CARD = "6222021234567890123";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    /**
     * Looks the user up in the store on each call, so a check sees the changes the screens made
     * through the backend.
     */
    private JsonObject user() {
        return backend.store.userByPhone(AppRun.PHONE);
    }

    /**
     * setup takes the activity through create, start and resume, and the wait lets the card list's
     * request answer before the caller reads the list.
     */
    private static MyBankCardActivity cards(Intent intent) throws Exception {
        MyBankCardActivity activity = Robolectric.buildActivity(MyBankCardActivity.class, intent).setup().get();
        AppRun.awaitReplies();
        return activity;
    }

    /**
     * Type "1" and type "2" give separate card lists and lead to different add screens in the
     * tests below.
     */
    private static Intent cardsOfType(String type) {
        return new Intent().putExtra("type", type);
    }

    @Test
    public void balanceDetailsPageOnPullUpRefreshOnPullDownAndFilterByTab() throws Exception {
        // The fresh balance is 500.00, and the first page of the details list holds ten rows.
        AccountBalanceActiivity activity = Robolectric.setupActivity(AccountBalanceActiivity.class);
        AppRun.awaitReplies();
        ListView list = activity.findViewById(R.id.list_shouzhi);
        assertEquals("500.00", text(activity, R.id.tv_yue));
        assertEquals(10, list.getAdapter().getCount());

        // The list is set to its last row so the upward drag on my_view is a pull-up at the end.
        // runFor(700) lets the drag and its reply finish, adding two rows for twelve.
        list.setSelection(9);
        AppRun.awaitReplies();
        AppRun.drag(activity.findViewById(R.id.my_view), -300);
        AppRun.runFor(700);
        assertEquals(12, list.getAdapter().getCount());

        // Back at the top, a downward drag refreshes to the first page only, so the count drops
        // back to ten.
        list.setSelection(0);
        AppRun.awaitReplies();
        AppRun.drag(activity.findViewById(R.id.my_view), 300);
        AppRun.runFor(700);
        assertEquals(10, list.getAdapter().getCount());

        // The tv_zhichu tab filters the list to six rows, each with c_status "2".
        activity.findViewById(R.id.tv_zhichu).performClick();
        AppRun.awaitReplies();
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals("2", ((Map<?, ?>) list.getAdapter().getItem(i)).get("c_status"));
        }
    }

    @Test
    public void withdrawalToAPickedCardLowersTheBalance() throws Exception {
        TixianActivity activity = Robolectric.setupActivity(TixianActivity.class);
        AppRun.awaitReplies();
        assertEquals("500.00", text(activity, R.id.tv_cantTixian));
        assertEquals(backend.store.data().get("tixian_notice").getAsString(), text(activity, R.id.tv_text));
        // Withdrawing before a card is picked is refused at once, with no request awaited.
        activity.findViewById(R.id.btn_tixian).performClick();
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_addr).performClick();
        // rl_addr starts MyBankCardActivity for a result. The card screen is built from that same
        // intent, so it opens as it would when started from here.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyBankCardActivity.class.getName(), pick.intent.getComponent().getClassName());
        MyBankCardActivity cards = cards(pick.intent);
        ListView list = cards.findViewById(R.id.listview_mycard);
        // Picking row 0 finishes the card screen. Its result code and intent are handed back
        // through receiveResult, which fills in the bank name and the card number.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.awaitReplies();
        assertTrue(cards.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("工商银行", text(activity, R.id.tixian));
        assertEquals(CARD, text(activity, R.id.card_type));

        // tv_allTixian fills in the whole 500.00. One cent more is refused once the reply arrives,
        // and the screen stays open.
        activity.findViewById(R.id.tv_allTixian).performClick();
        assertEquals("500.00", text(activity, R.id.tv_jine));
        ((EditText) activity.findViewById(R.id.tv_jine)).setText("500.01");
        activity.findViewById(R.id.btn_tixian).performClick();
        AppRun.awaitReplies();
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.tv_jine)).setText("120.50");
        // 120.50 is accepted: 500.00 - 120.50 leaves 379.50 in the store, the screen finishes, and
        // the first broadcast sent carries data "1".
        activity.findViewById(R.id.btn_tixian).performClick();
        AppRun.awaitReplies();
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("379.50", user().get("yue").getAsString());
        Intent broadcast = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.yongway.action", broadcast.getAction());
        assertEquals("1", broadcast.getStringExtra("data"));
    }

    @Test
    public void longPressUnbindsTheCardAndLeavesTheScreenOpen() throws Exception {
        MyBankCardActivity activity = cards(cardsOfType("1"));
        ListView list = activity.findViewById(R.id.listview_mycard);
        // The type "1" list holds one card, and its row shows CARD.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(CARD, ((TextView) list.getChildAt(0).findViewById(R.id.tv_cardNum)).getText().toString());

        // The long-press listener is called directly and must return true. It opens a confirm
        // dialog, and tapping the dialog's confirm button performs the unbind.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm1).performClick();
        AppRun.awaitReplies();

        // After the unbind the list is empty, the dialog is closed and the screen stays open,
        // while the store's cards drop to one.
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(1, user().getAsJsonArray("cards").size());
    }

    @Test
    public void addingACardGoesThroughTheRealNameCheck() throws Exception {
        MyBankCardActivity withdrawal = cards(cardsOfType("1"));
        // With a real name on file, type "1" starts AddBankCardActivity and passes it the name and
        // the type.
        withdrawal.findViewById(R.id.ll_tianjia).performClick();
        AppRun.awaitReplies();
        Intent form = shadowOf(withdrawal).getNextStartedActivity();
        assertEquals(AddBankCardActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("张三", form.getStringExtra("realname"));
        assertEquals("1", form.getStringExtra("type"));

        // Type "2" also lists one card, but its add button starts AddBankCardActivity1 instead.
        MyBankCardActivity quickPay = cards(cardsOfType("2"));
        assertEquals(1, ((ListView) quickPay.findViewById(R.id.listview_mycard)).getAdapter().getCount());
        quickPay.findViewById(R.id.ll_tianjia).performClick();
        AppRun.awaitReplies();
        assertEquals(AddBankCardActivity1.class.getName(),
                shadowOf(quickPay).getNextStartedActivity().getComponent().getClassName());

        // Once realname is emptied in the store, the same tap starts RealNameActivity and passes
        // the type along.
        user().addProperty("realname", "");
        quickPay.findViewById(R.id.ll_tianjia).performClick();
        AppRun.awaitReplies();
        Intent check = shadowOf(quickPay).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("2", check.getStringExtra("type"));
    }
}
