/*
 * Drives the account screens under Robolectric against a per-test backend whose store the
 * assertions read back after each action. Before every test the backend is obtained and the test
 * phone is signed in, so every screen opens as that user. Each test types into fields, taps, and
 * then checks the latest toast, whether the screen is finishing, its result intent, and the fields
 * stored on the user record. The small helpers read that record, open the settings screen, and
 * name the class of the next started activity.
 */
package com.obroza.app_happybuy.activity;

import static com.obroza.app_happybuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import backend.Backend;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.app_happybuy.AppRun;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The login and payment passwords, the settings screen and the small screens it opens, the referral code. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * Replaced in setUp for every test; its store is what the assertions inspect.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The backend must exist before signIn, which takes it as its argument.
        backend = AppRun.freshBackend();
        AppRun.signIn(backend);
    }

    private JsonObject user() {
        // Looked up again on each call, so it reflects changes the screens' requests made to the
        // store.
        return backend.store.userByPhone(AppRun.PHONE);
    }

    private static PersonSettingActivity settings() {
        // Runs create, start and resume but, unlike Screens.open, does not wait for replies; the
        // tests that need replies tap afterwards, and tap waits.
        return Robolectric.setupActivity(PersonSettingActivity.class);
    }

    private static String opened(Activity activity) {
        // getNextStartedActivity removes the entry it returns, so successive calls see successive
        // starts; if nothing was started the test fails with an exception.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginPasswordChangesOnlyWithTheOldOneAndAMatchingRepeat() throws Exception {
        // The first attempt has the correct old password, so the mismatch between the new password
        // and its repeat is enough to refuse it.
        ModifyPassword activity = Robolectric.setupActivity(ModifyPassword.class);
        type(activity, R.id.et_oldpsw, "123456");
        type(activity, R.id.et_newPsw, "abc123");
        type(activity, R.id.et_confirmPsw, "abc124");
        tap(activity, R.id.update_psw);
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_confirmPsw, "abc123");
        type(activity, R.id.et_oldpsw, "654321");
        tap(activity, R.id.update_psw);
        // The old password is checked once the repeat matches; after both refusals the stored
        // password is still the seeded "123456".
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", user().get("password").getAsString());

        type(activity, R.id.et_oldpsw, "123456");
        tap(activity, R.id.update_psw);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", user().get("password").getAsString());
    }

    @Test
    public void paymentPasswordIsSetWithTheSmsCodeAndTheStatusGoesBack() throws Exception {
        SetPayPasswordActivity activity = Robolectric.setupActivity(SetPayPasswordActivity.class);
        // Asking for the code changes the button text to "已发送", which shows that the request went
        // out.
        tap(activity, R.id.onclick_getyzm);
        assertEquals("已发送", text(activity, R.id.onclick_getyzm));
        type(activity, R.id.et_inputnewpsw, "246810");
        type(activity, R.id.et_input_queren, "246810");
        tap(activity, R.id.btn_queren);
        // Submitting without any code is refused before the code is checked.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = backend.store.smsCode(AppRun.PHONE);
        // The wrong code is whichever of two fixed strings differs from the issued one: if the
        // store issued "000000" the test types "111111", otherwise it types "000000", so the code
        // is wrong whatever was issued.
        type(activity, R.id.et_yanzhengma, code.equals("000000") ? "111111" : "000000");
        tap(activity, R.id.btn_queren);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code must leave the screen open so the user can retry.
        assertFalse(activity.isFinishing());

        type(activity, R.id.et_yanzhengma, code);
        tap(activity, R.id.btn_queren);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The result extra "status" of "1" tells the calling screen that a payment password now
        // exists.
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("status"));
        assertEquals("246810", user().get("paypwd").getAsString());
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // The About screen serves only as a context for the cache directory; a 3 * 1024 = 3072
        // byte file is then shown by settings as "3.0KB".
        Activity app = Robolectric.setupActivity(AboutActivity.class);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "image.cache"))) {
            out.write(new byte[3 * 1024]);
        }
        PersonSettingActivity activity = settings();
        assertEquals("3.0KB", text(activity, R.id.tv_shuju));
        tap(activity, R.id.rl_clean);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm1).performClick();
        // Clearing completes only after the toast appears, so the test polls for up to 5000 ms
        // rather than asserting at once.
        assertTrue(AppRun.runUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The empty size is formatted as "0K", not "0.0KB", and the directory must really be
        // empty.
        assertEquals("0K", text(activity, R.id.tv_shuju));
        assertEquals(0, app.getCacheDir().listFiles().length);
    }

    @Test
    public void hotlineIsCalledOnceThePermissionIsGranted() throws Exception {
        PersonSettingActivity activity = settings();
        tap(activity, R.id.rl_kefu);
        // Without the permission, the first tap only requests CALL_PHONE, and Robolectric records
        // that request as a started activity with the permission action.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Once the permission is granted, the same tap places the call directly with ACTION_CALL
        // and the hotline's tel: URI.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(activity, R.id.rl_kefu);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void logOutClearsTheLoginAndTellsTheCaller() throws Exception {
        PersonSettingActivity activity = settings();
        assertEquals(AppRun.PHONE, text(activity, R.id.tv_username));
        tap(activity, R.id.btn_quit);
        // Logging out goes through a confirm dialog; the tap opens it and the confirm button
        // completes the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm1).performClick();

        assertTrue(activity.isFinishing());
        // Result code 1 with an empty "state" tells the caller the user is signed out, and all
        // four logininfo keys are blanked.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("state"));
        for (String key : new String[] {"state", "time", "uid", "key"}) {
            assertEquals("", GinsengSharedPerferences.read(activity, "logininfo", key));
        }
    }

    @Test
    public void backTellsTheCallerWhetherTheUserIsSignedIn() {
        PersonSettingActivity activity = settings();
        // Back on a signed-in session returns "state" "1", the opposite of the empty value that
        // logout returns.
        activity.findViewById(R.id.bt_back).performClick();
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("state"));
    }

    @Test
    public void settingsOpenAboutFeedbackAndProfile() throws Exception {
        PersonSettingActivity activity = settings();
        // Each opened call removes the intent it reads, so each tap's check sees only that tap's
        // start.
        tap(activity, R.id.rl_about);
        assertEquals(AboutActivity.class.getName(), opened(activity));
        tap(activity, R.id.rl_yijian);
        assertEquals(FeedbackActivity.class.getName(), opened(activity));
        tap(activity, R.id.rl_ziliao);
        assertEquals(PersonalDataActivity.class.getName(), opened(activity));

        // The profile screen shows the signed-in user's stored nickname and the phone that was
        // used to sign in.
        assertEquals("HappyBuy 1.0", text(Robolectric.setupActivity(AboutActivity.class), R.id.tv_version));
        PersonalDataActivity profile = Robolectric.setupActivity(PersonalDataActivity.class);
        assertEquals("开心买家", text(profile, R.id.tv_nickname));
        assertEquals(AppRun.PHONE, text(profile, R.id.tv_phone));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        // An empty submission is refused with a prompt and sends nothing.
        tap(activity, R.id.btn_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_content, "希望增加夜间模式");
        tap(activity, R.id.btn_submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The accepted text is stored as the first entry of the store's feedback array.
        assertEquals("希望增加夜间模式",
                backend.store.data().getAsJsonArray("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void referralCodeShowsTheUsersQrImage() throws Exception {
        TuiJianErWeiMaActivity activity = Robolectric.setupActivity(TuiJianErWeiMaActivity.class);
        AppRun.awaitReplies();
        // startsWith allows any suffix appended after the user's QR image path.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) activity.findViewById(R.id.iv_ma))
                .startsWith("http://app.shop.example/Public/upload/qrcode/1.png"));

        // Blanking "key" in the logininfo preferences signs the app out for the next screen while
        // the backend is left unchanged.
        GinsengSharedPerferences.write(activity, "logininfo", Collections.singletonMap("key", ""));
        Robolectric.setupActivity(TuiJianErWeiMaActivity.class);
        AppRun.awaitReplies();
        // Without a key, the screen refuses with a prompt to log in first.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
