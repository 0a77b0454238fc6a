package com.obroza.app_happybuy;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import butterknife.internal.DebouncingOnClickListener;

import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/** Shared by the tests and the start command: the backend stand-in, sign-in, and waiting for replies. */
public final class AppRun {
    public static final String PHONE = "13800138000";

    private AppRun() {
    }

    /**
     * The backend stand-in, started once per JVM and restored to its seed. The app's package is signed, as an
     * installed app is, with the certificate of the build's key store.
     */
    public static Backend freshBackend() throws Exception {
        KeyStore keys = Backend.keyStore();
        Signature signature = new Signature(keys.getCertificate(keys.aliases().nextElement()).getEncoded());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {signature};
        Backend backend = Backend.start();
        backend.reset();
        // ButterKnife takes no click until the main looper has run the step that ends the one before; a test that
        // ends right after a click leaves that step unrun, so each test starts with clicks taken, as an app does.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return backend;
    }

    /** Signs in as the seeded user by SMS code, as the login screens do, and keeps what they keep. */
    public static void signIn(Backend backend) throws Exception {
        JSONObject sent = post("login/sendSms", "phone", PHONE, "act", "login");
        JSONObject reply = post("login/verify_sms", "phone", PHONE, "key", sent.getString("msg"),
                "code", backend.store.smsCode(PHONE), "act", "login");
        JSONObject msg = reply.getJSONObject("msg");
        Map<String, Object> map = new HashMap<>();
        for (String field : new String[] {"headimg", "nickname", "time", "uid", "userphone", "key"}) {
            map.put(field, msg.getString(field));
        }
        map.put("state", reply.getString("status"));
        GinsengSharedPerferences.write(RuntimeEnvironment.getApplication(), "logininfo", map);
    }

    private static JSONObject post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url("http://api.shop.example/index.php/app/" + path)
                .post(form.build()).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** Runs the main looper until every request has been answered and its reply handled. */
    public static void awaitReplies() throws InterruptedException, IOException {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        Dispatcher dispatcher = client.dispatcher();
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                    return;
                }
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new IOException("requests still open after 10 s");
    }

    /** The timer threads alive now (java.util.Timer names them Timer-N). */
    public static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** Drags a finger over the view by dy pixels (down when positive) and lifts it, as a pull to refresh is done. */
    public static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Lets real time pass (timers), and as much on the main looper's clock, while the looper runs what is due. */
    public static void runFor(long millis) throws InterruptedException, IOException {
        runUntil(() -> false, millis);
    }

    /** Like runFor, but only until the condition holds; answers whether it did. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException, IOException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        awaitReplies();
        return condition.getAsBoolean();
    }
}
