/*
 * Covers the identity check that comes before adding a bank card, the two card-adding flows and
 * the payment-limit list, each on a fresh backend with the test user signed in. Forms are
 * submitted again and again with one more field filled each time, so every toast comes from the
 * first check the form still fails. Successful saves are confirmed in the user's cards array. The
 * user starts with two cards there, and a new card is appended at index 2.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The real-name check, adding a bank card (two steps, or the one-page form) and the payment limits. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    /**
     * Replaced in setUp for each test, so every test starts from the same two stored cards.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    /**
     * Reads the cards array from the stored user on each call, so it reflects saves the screens
     * have made.
     */
    private JsonArray cards() {
        return backend.store.userByPhone(AppRun.PHONE).getAsJsonArray("cards");
    }

    /**
     * performItemClick gets the row view and uses the position for both the position and the id.
     * It then calls AppRun.awaitReplies before the caller reads the screen.
     */
    private static void pickRow(ListView list, int position) throws Exception {
        list.performItemClick(list.getChildAt(position), position, position);
        AppRun.awaitReplies();
    }

    @Test
    public void realNameCheckSavesTheNameAndGoesOnToAddACard() throws Exception {
        // Blanking the stored realname makes the screen ask for it. Type "2" is carried through
        // unchanged to the next screen, as checked below.
        backend.store.userByPhone(AppRun.PHONE).addProperty("realname", "");
        RealNameActivity activity = open(RealNameActivity.class, "type", "2");
        tap(activity, R.id.btn_next);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.username, "李四");
        // A five-character ID number is refused by the format check. The latest dialog, which
        // exists by then, is not left showing.
        type(activity, R.id.idcardnum, "12345");
        tap(activity, R.id.btn_next);
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An 18-character number ending in X passes. The name is written to the user in the store,
        // and AddBankCardActivity1 starts with realname and type.
        type(activity, R.id.idcardnum, "11010519900307123X");
        tap(activity, R.id.btn_next);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddBankCardActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", next.getStringExtra("realname"));
        assertEquals("2", next.getStringExtra("type"));
        assertEquals("李四", backend.store.userByPhone(AppRun.PHONE).get("realname").getAsString());
    }

    @Test
    public void personalRealNameHandsTheResultBack() throws Exception {
        // Unlike RealNameActivity, this screen starts nothing. It finishes with status "1" and the
        // entered ID number in its result intent.
        PersonRealnameActivity activity = open(PersonRealnameActivity.class);
        type(activity, R.id.username, "张三");
        tap(activity, R.id.btn_next);
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.idcardnum, "11010519900307123X");
        tap(activity, R.id.btn_next);
        assertTrue(activity.isFinishing());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("status"));
        assertEquals("11010519900307123X", shadowOf(activity).getResultIntent().getStringExtra("shen_num"));
    }

    @Test
    public void aCreditCardIsLookedUpThenSavedWithItsExpiryAndCvv2() throws Exception {
        // Step one only looks the number up. An empty number and a number with no known bank are
        // refused. A known credit-card number yields the bank name and card type for step two.
        AddBankCardActivity1 lookup = open(AddBankCardActivity1.class, "realname", "张三", "type", "2");
        tap(lookup, R.id.bt_submit);
        assertEquals("请输入银行卡卡号", ShadowToast.getTextOfLatestToast());
        type(lookup, R.id.et_bankcard, "1234567890123456");
        tap(lookup, R.id.bt_submit);
        assertEquals("暂不支持该银行卡", ShadowToast.getTextOfLatestToast());
        type(lookup, R.id.et_bankcard, "6259081234567890");
        tap(lookup, R.id.bt_submit);
        Intent next = shadowOf(lookup).getNextStartedActivity();
        assertEquals("中国银行", next.getStringExtra("bank"));
        assertEquals("信用卡", next.getStringExtra("cardType"));

        // Step two is built straight from the intent step one started, so its extras are exactly
        // what the lookup produced.
        AddBankCardActivity2 details = Robolectric.buildActivity(AddBankCardActivity2.class, next).setup().get();
        type(details, R.id.et_phone_num, "13800138000");
        tap(details, R.id.bt_submit);
        assertEquals("请输入信用卡有效期", ShadowToast.getTextOfLatestToast());
        // The expiry comes only from the date picker. DatePickerDialog months count from 0, so
        // updateDate(2029, 2, 1) means March 2029, shown as year then month: 2903.
        tap(details, R.id.rl_choose_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2029, 2, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.awaitReplies();
        assertEquals("2903", ((TextView) details.findViewById(R.id.et_youxiao)).getText().toString());
        tap(details, R.id.bt_submit);
        assertEquals("请输入信用卡背面的密码后三位", ShadowToast.getTextOfLatestToast());
        // The three-digit code on the back is the last field this form asks for.
        type(details, R.id.et_vv2, "123");
        tap(details, R.id.bt_submit);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        // Saving finishes step one as well as step two, so the user returns past the lookup
        // screen.
        assertTrue(lookup.isFinishing());
        // For this credit card the saved record carries type "2", bank type CREDITCARD and bank
        // code BOC.
        JsonObject card = cards().get(2).getAsJsonObject();
        assertEquals("6259081234567890", card.get("number").getAsString());
        assertEquals("2", card.get("type").getAsString());
        assertEquals("CREDITCARD", card.get("banktype").getAsString());
        assertEquals("BOC", card.get("code").getAsString());
    }

    @Test
    public void theFormSavesAWithdrawalCardWithItsBranch() throws Exception {
        // With type "1" the bank dialog lists 21 banks and a branch is required. Row 5 fills in
        // the bank name shown on the form.
        AddBankCardActivity activity = open(AddBankCardActivity.class, "realname", "张三", "type", "1");
        tap(activity, R.id.bt_submit);
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.tv_choose_bank);
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView list = banks.findViewById(R.id.listview);
        assertEquals(21, list.getAdapter().getCount());
        pickRow(list, 5);
        assertEquals("招商银行", ((TextView) activity.findViewById(R.id.tv_choose_bank)).getText().toString());
        type(activity, R.id.et_bankaccount, "6225881234567890");
        tap(activity, R.id.bt_submit);
        assertEquals("请输入所属支行", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_zhihang, "上海浦东支行");
        tap(activity, R.id.bt_submit);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JsonObject card = cards().get(2).getAsJsonObject();
        assertEquals("招商银行", card.get("bankname").getAsString());
        assertEquals("上海浦东支行", card.get("branch").getAsString());
        assertEquals("1", card.get("type").getAsString());
        // Saving also sends a broadcast, and the first one carries "1" in its data extra.
        assertEquals("1", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getStringExtra("data"));
    }

    @Test
    public void theFormForQuickPayTakesTheBankFromTheServerAndTheCardType() throws Exception {
        // With type "2" the bank list has 5 entries. The card type can be chosen only after a
        // bank, and a bound phone number is required instead of a branch.
        AddBankCardActivity activity = open(AddBankCardActivity.class, "realname", "张三", "type", "2");
        tap(activity, R.id.rl_choose_type);
        assertEquals("请先选择开户银行", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.tv_choose_bank);
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(5, banks.getAdapter().getCount());
        pickRow(banks, 1);
        tap(activity, R.id.rl_choose_type);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.type_list);
        // Row 1 of the type list is the credit-card choice, shown as 信用卡.
        pickRow(types, 1);
        assertEquals("信用卡", ((TextView) activity.findViewById(R.id.show_card_type)).getText().toString());
        type(activity, R.id.et_bankaccount, "4392251234567890");
        tap(activity, R.id.bt_submit);
        assertEquals("请输入银行卡绑定的手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone_num, "13800138000");
        tap(activity, R.id.bt_submit);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject card = cards().get(2).getAsJsonObject();
        // This path stores bank type CC and code CMB, where the lookup flow above stored
        // CREDITCARD for a credit card.
        assertEquals("CC", card.get("banktype").getAsString());
        assertEquals("CMB", card.get("code").getAsString());
        assertEquals("2", card.get("type").getAsString());
    }

    @Test
    public void aCardNumberIsBoundOnceAndMustBeDigits() throws Exception {
        AddBankCardActivity activity = open(AddBankCardActivity.class, "realname", "张三", "type", "1");
        tap(activity, R.id.tv_choose_bank);
        // Row 19 of the 21-bank list is chosen. The number typed next is already bound to the
        // user, so the duplicate check refuses it before anything is saved.
        pickRow(ShadowDialog.getLatestDialog().findViewById(R.id.listview), 19);
        type(activity, R.id.et_zhihang, "北京朝阳支行");
        type(activity, R.id.et_bankaccount, "6222021234567890123");
        tap(activity, R.id.bt_submit);
        assertEquals("该银行卡已绑定", ShadowToast.getTextOfLatestToast());
        // A number containing a hyphen fails the digit check. After both refusals the screen stays
        // open and the user still has only the two stored cards.
        type(activity, R.id.et_bankaccount, "6222-0212");
        tap(activity, R.id.bt_submit);
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(2, cards().size());
    }

    @Test
    public void paymentLimitsListEveryBank() throws Exception {
        // The limits list has five banks, and the first row is 工商银行.
        PaylimitActivity activity = open(PaylimitActivity.class);
        ListView list = activity.findViewById(R.id.listview_xiane);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("工商银行", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
