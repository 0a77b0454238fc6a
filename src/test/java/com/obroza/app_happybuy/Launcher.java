package com.obroza.app_happybuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import backend.Backend;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (./run): opens one screen in its host, against the backend stand-in, and prints what
 * it shows. Arguments, one a line in the system property run.args:
 * [--login] [--wait SECONDS] [--click ID_NAME] [--follow] [ACTIVITY] [KEY=VALUE ...] (string extras).
 * --follow runs the screen that the activity opens for a result until it closes, and hands its result back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private final StringBuilder out = new StringBuilder();

    @Test
    public void run() throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("run.args", "").split("\n")));
        args.removeIf(String::isEmpty);
        Backend backend = AppRun.freshBackend();
        String name = "MainActivity";
        String click = null;
        boolean follow = false;
        long waitMillis = 1500;
        Intent intent = new Intent();
        for (int i = 0; i < args.size(); i++) {
            String arg = args.get(i);
            if (arg.equals("--login")) {
                AppRun.signIn(backend);
                out.append("signed in as ").append(AppRun.PHONE).append('\n');
            } else if (arg.equals("--wait")) {
                waitMillis = Long.parseLong(args.get(++i)) * 1000;
            } else if (arg.equals("--click")) {
                click = args.get(++i);
            } else if (arg.equals("--follow")) {
                follow = true;
            } else if (arg.contains("=")) {
                intent.putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else {
                name = arg;
            }
        }
        String className = name.contains(".") ? name : "com.obroza.app_happybuy.activity." + name;
        Class<? extends Activity> screen = Class.forName(className).asSubclass(Activity.class);
        intent.setClassName(RuntimeEnvironment.getApplication(), className);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRun.runFor(waitMillis);
        ShadowActivity.IntentForResult opened = follow ? shadowOf(activity).getNextStartedActivityForResult() : null;
        if (opened != null) {
            String callee = opened.intent.getComponent().getClassName();
            Activity screenForResult = Robolectric.buildActivity(Class.forName(callee).asSubclass(Activity.class),
                    opened.intent).setup().get();
            AppRun.runUntil(screenForResult::isFinishing, 30000);
            out.append("ran ").append(callee).append(", closed: ").append(screenForResult.isFinishing())
                    .append(", result ").append(shadowOf(screenForResult).getResultCode()).append('\n');
            shadowOf(activity).receiveResult(opened.intent, shadowOf(screenForResult).getResultCode(),
                    shadowOf(screenForResult).getResultIntent());
        }
        if (click != null) {
            int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
            out.append("tap ").append(click).append('\n');
            activity.findViewById(id).performClick();
            AppRun.runFor(500);
        }
        out.append("== ").append(name).append('\n');
        View root = activity.getWindow().getDecorView();
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog\n");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            out.append("opens ").append(next.getComponent().getShortClassName())
                    .append(' ').append(next.getExtras()).append('\n');
        }
        if (activity.isFinishing()) {
            out.append("(the screen closed)\n");
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.append("screenshot: target/screens/").append(name).append(".png\n");
        Files.write(new File(dir, name + ".txt").toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The visible text of a view tree, in view order; a WebView shows the text of its page. */
    private void print(View view) throws Exception {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            String url = ((WebView) view).getUrl();
            out.append("[page ").append(url).append("] ").append(pageText(url)).append('\n');
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String tick = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
            if (text.length() > 0 || !tick.isEmpty()) {
                out.append(tick).append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String pageText(String url) throws Exception {
        if (url == null) {
            return "";
        }
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
    }
}
