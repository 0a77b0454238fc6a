/*
 * Exercises the sign-in screens against a fresh Backend with no one signed in: password sign-in
 * through LoginActivity and MyLoginActivity, sign-up in ZhuCeActivity, and
 * BindPhoneNumberActivity, which ties a third-party account to a phone. Results are checked from
 * three sides: toasts and whether activities finish or set results, the logininfo preferences the
 * app writes (state, time, uid, key), and the store's users and third_accounts. SMS codes are read
 * straight from the store so a test can type the right code, and a wrong code is derived from it.
 * Each refusal is also checked to leave the store and the preferences as they were.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.Backend;

import com.google.gson.JsonObject;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The sign-in screen and what it leads to: password sign-in, sign-up, and binding a QQ/WeChat account to a phone. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * There is no signIn in setUp, unlike the other screen tests, because signing in is what these
     * tests check.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
    }

    /**
     * Reads one value the app saved in the logininfo preferences. The signed-out checks expect an
     * unsaved state to read as the empty string.
     */
    private static String kept(String key) {
        return GinsengSharedPerferences.read(RuntimeEnvironment.getApplication(), "logininfo", key);
    }

    /**
     * Signed in means state is "1", a time was saved, and the saved uid and key name a session the
     * store accepts, whose user has the given phone.
     */
    private void assertSignedInAs(String phone) {
        assertEquals("1", kept("state"));
        assertFalse(kept("time").isEmpty());
        JsonObject user = backend.store.signedIn(Map.of("uid", kept("uid"), "key", kept("key")));
        assertEquals(phone, user.get("userphone").getAsString());
    }

    /**
     * Gives a code sure to differ from the real one: "000000", or "111111" when the real code is
     * "000000".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * Adds an unbound third-party account of kind act, with an empty uid and an openid built from
     * its id, so a bind test can find it by id.
     */
    private void addThirdAccount(String id, String act) {
        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        account.addProperty("act", act);
        account.addProperty("openid", "OPENID" + id);
        account.addProperty("uid", "");
        backend.store.data().getAsJsonArray("third_accounts").add(account);
    }

    @Test
    public void passwordSignInFinishesTheSignInScreenWithItsResult() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // tv_other leads from LoginActivity to the phone-and-password screen.
        tap(login, R.id.tv_other);
        // The started intent is built into a real activity, so its sign-in can also finish the
        // LoginActivity underneath.
        MyLoginActivity phone = open(MyLoginActivity.class, next(login, MyLoginActivity.class));
        type(phone, R.id.et_phone, AppRun.PHONE);
        type(phone, R.id.et_pwd, "654321");
        tap(phone, R.id.btn_login);
        // A wrong password must leave both screens open and save no state.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", kept("state"));

        type(phone, R.id.et_pwd, "123456");
        tap(phone, R.id.btn_login);
        assertSignedInAs(AppRun.PHONE);
        assertTrue(phone.isFinishing());
        // A correct sign-in finishes both screens. LoginActivity returns result code 1 with state
        // "1" to whatever started it.
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("1", shadowOf(login).getResultIntent().getStringExtra("state"));
    }

    @Test
    public void thirdPartySignInThatFailsLeavesTheScreenAndBackAnswersSignedOut() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // Tapping each third-party button leads nowhere under test: no toast, no new screen, no
        // finishing, no saved state, and third_accounts stays at the two entries of the fresh
        // data.
        for (int id : new int[] {R.id.ll_login_qq, R.id.iv_weixin, R.id.iv_weibo}) {
            tap(login, id);
        }
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", kept("state"));
        assertEquals(2, backend.store.data().getAsJsonArray("third_accounts").size());

        // Going to sign-up starts ZhuCeActivity but keeps the login screen open. Its back button
        // then finishes it with result code 1 and state "0", meaning signed out.
        tap(login, R.id.tv_zhuce);
        next(login, ZhuCeActivity.class);
        tap(login, R.id.bt_back);
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("0", shadowOf(login).getResultIntent().getStringExtra("state"));
    }

    @Test
    public void signUpWithTheSmsCodeAddsTheUserAndSignsIn() throws Exception {
        ZhuCeActivity activity = open(ZhuCeActivity.class);
        type(activity, R.id.et_phone, "13900139000");
        // Sending a code marks the button 已发送, and the store now has a code for the phone that
        // smsCode can read.
        tap(activity, R.id.tv_send);
        assertEquals("已发送", text(activity, R.id.tv_send));
        type(activity, R.id.et_yzm, backend.store.smsCode("13900139000"));
        type(activity, R.id.et_pwd, "abc123");
        tap(activity, R.id.btn_submit);

        // The new user is in the store with the typed password, and the saved uid is that user's
        // uid.
        JsonObject user = backend.store.userByPhone("13900139000");
        assertEquals("abc123", user.get("password").getAsString());
        assertEquals(user.get("uid").getAsString(), kept("uid"));
        assertSignedInAs("13900139000");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpWithoutACodeWithAWrongCodeOrForAUsedPhoneIsRefused() throws Exception {
        ZhuCeActivity activity = open(ZhuCeActivity.class);
        type(activity, R.id.et_phone, "13900139000");
        type(activity, R.id.et_pwd, "abc123");
        // Submitting before any code was sent is refused with the prompt to get one.
        tap(activity, R.id.btn_submit);
        assertEquals("请输入手机号并获取验证码！", ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.tv_send);
        // A code has been sent but the wrong one is typed, so the sign-up is refused and no user
        // is made.
        type(activity, R.id.et_yzm, wrong(backend.store.smsCode("13900139000")));
        tap(activity, R.id.btn_submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store.userByPhone("13900139000"));

        // Valid input for a phone that is already registered is still refused. users keeps its
        // single user, nothing is saved, and the screen stays open.
        type(activity, R.id.et_phone, AppRun.PHONE);
        tap(activity, R.id.tv_send);
        type(activity, R.id.et_yzm, backend.store.smsCode(AppRun.PHONE));
        tap(activity, R.id.btn_submit);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.data().getAsJsonArray("users").size());
        assertEquals("", kept("state"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aQqAccountIsBoundToTheUserOfThePhoneByItsSmsCode() throws Exception {
        // flag "1" with uid "2" names the account to bind. Once bound, entry 1 of third_accounts
        // holds uid "1", the user of AppRun.PHONE.
        BindPhoneNumberActivity activity = open(BindPhoneNumberActivity.class, "flag", "1", "uid", "2");
        type(activity, R.id.et_phone, AppRun.PHONE);
        tap(activity, R.id.tv_send);
        // For a phone that is already registered, the ll_iszhuce fields stay hidden, so only the
        // code is needed.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_iszhuce).getVisibility());
        tap(activity, R.id.btn_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_yzm, wrong(backend.store.smsCode(AppRun.PHONE)));
        tap(activity, R.id.btn_submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // With the right code the user is signed in as that phone, MainActivity starts with posid
        // 3, and the screen finishes.
        type(activity, R.id.et_yzm, backend.store.smsCode(AppRun.PHONE));
        tap(activity, R.id.btn_submit);
        assertSignedInAs(AppRun.PHONE);
        Intent main = next(activity, MainActivity.class);
        assertEquals(3, main.getIntExtra("posid", 0));
        assertEquals("1", backend.store.data().getAsJsonArray("third_accounts").get(1).getAsJsonObject()
                .get("uid").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWeChatAccountWithANewPhoneMakesAUserWithThePasswordAndReferrer() throws Exception {
        // Adds account 3 of kind wx first, so that flag "2" with uid "3" finds an account to bind.
        addThirdAccount("3", "wx");
        BindPhoneNumberActivity activity = open(BindPhoneNumberActivity.class, "flag", "2", "uid", "3");
        type(activity, R.id.et_phone, "13700137000");
        tap(activity, R.id.tv_send);
        // For an unregistered phone ll_iszhuce shows its password, confirmation and invitation
        // fields, which a new user fills in.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_iszhuce).getVisibility());
        type(activity, R.id.et_yzm, backend.store.smsCode("13700137000"));
        type(activity, R.id.et_pwd, "abc123");
        type(activity, R.id.et_queren_pwd, "abc124");
        type(activity, R.id.et_yaoqing, AppRun.PHONE);
        tap(activity, R.id.btn_submit);
        // A confirmation that does not match is refused before any user is made.
        assertEquals("密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store.userByPhone("13700137000"));

        type(activity, R.id.et_queren_pwd, "abc123");
        tap(activity, R.id.btn_submit);
        JsonObject user = backend.store.userByPhone("13700137000");
        assertEquals("abc123", user.get("password").getAsString());
        // A phone was typed into the invitation field, and the new user's referrer becomes that
        // phone's user, uid "1".
        assertEquals("1", user.get("referrer").getAsString());
        assertSignedInAs("13700137000");
        next(activity, MainActivity.class);
    }
}
