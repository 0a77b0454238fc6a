/*
 * Runs the payment SDK's entry points under Robolectric and checks what the pay screen hands back.
 * pay() goes through init and startPay, then builds UmfPayActivity from the intent the caller
 * recorded, because the shadow only records a start and does not run it. The SDK keeps static
 * state across tests, so debug is turned off after each one.
 */
package com.evrera.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import backend.Backend;

import com.evrera.pay.http.PayDialog;
import com.evrera.pay.util.ContextUtil;
import com.obroza.app_happybuy.AppRun;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UmfPayTest {
    /**
     * A fresh caller for each test, since JUnit makes a new instance for each.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void debugOff() {
        UmfPay.setDebug(false);
    }

    /**
     * A null tradeNo is how these tests make a request incomplete.
     */
    private static UmfRequest request(String tradeNo) {
        UmfRequest request = new UmfRequest();
        request.merId = "M1";
        request.merCustId = "C1";
        request.tradeNo = tradeNo;
        request.amount = "100";
        request.sign = "S";
        return request;
    }

    /** Inits the SDK, pays from the caller, and opens the screen that startPay asks for. */
    private UmfPayActivity pay(UmfRequest request) {
        UmfPay.init(RuntimeEnvironment.getApplication());
        UmfPay.startPay(caller, request);
        // The recorded start must carry UmfPay's request code, or the test fails here.
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(UmfPay.REQUEST_CODE, opened.requestCode);
        return Robolectric.buildActivity(UmfPayActivity.class, opened.intent).setup().get();
    }

    @Test
    public void completeRequestGoesEncryptedToTheGatewayAndEndsInTheSdksFailure() throws Exception {
        Backend backend = AppRun.freshBackend();
        UmfPayActivity pay = pay(request("T1"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs the looper and real time for up to 30 s until the screen finishes on its own.
        assertTrue(AppRun.runUntil(pay::isFinishing, 30000));
        assertEquals(1, backend.store.payRequests.size());
        assertEquals("0", backend.store.payRequests.get(0)[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Result code 1 appears here and also for the refused request below; only the extras tell
        // the two cases apart.
        assertEquals(1, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("", result.getStringExtra(UmfPay.RESULT_CODE));
        assertEquals("支付失败", result.getStringExtra(UmfPay.RESULT_MSG));
    }

    @Test
    public void incompleteRequestIsRefusedBeforeAnyRequest() throws Exception {
        Backend backend = AppRun.freshBackend();
        UmfPayActivity pay = pay(request(null));
        // The refusal happens during setup, before the looper has run.
        assertTrue(pay.isFinishing());
        assertEquals(1, shadowOf(pay).getResultCode());
        assertEquals("0401", shadowOf(pay).getResultIntent().getStringExtra(UmfPay.RESULT_CODE));
        assertEquals("支付请求参数不完整", shadowOf(pay).getResultIntent().getStringExtra(UmfPay.RESULT_MSG));
        // Gives any stray request 300 ms to arrive before checking that none did.
        AppRun.runFor(300);
        assertTrue(backend.store.payRequests.isEmpty());
    }

    @Test
    public void startPayBeforeInitOpensNothingAndLogsAnError() throws Exception {
        // Clears the static context that init sets, since an earlier test in this JVM may have set
        // it.
        Field context = ContextUtil.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
        UmfPay.startPay(caller, request("T1"));
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("UmfPay").get(0).type);
    }

    @Test
    public void setDebugTurnsTheSdksLogOn() {
        // Both runs use an incomplete request, which is refused without touching the backend; only
        // the debug switch differs between them.
        pay(request(null));
        assertTrue(ShadowLog.getLogsForTag("UmfPayActivity").isEmpty());
        UmfPay.setDebug(true);
        pay(request(null));
        assertFalse(ShadowLog.getLogsForTag("UmfPayActivity").isEmpty());
    }
}
