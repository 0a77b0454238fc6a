/*
 * Parses run.args in one pass, doing the sign-in and extras at once but queuing the steps, then
 * builds the named screen with those extras and lets it run. Steps go to the top screen of a stack
 * that follow grows and handBack shrinks, with a matching stack of the requests that opened those
 * screens. After the steps, each followed screen is waited on and unwound. Only the first screen
 * is then printed, with its dialog, last toast and started screens, and the text and a screenshot
 * are written under target/screens using the given name.
 */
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
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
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
 * [--login] [--wait SECONDS] [--follow] [ACTIVITY] [KEY=VALUE ...] (string extras; KEY:int=N an int), then the user's steps in order:
 * --type ID_NAME TEXT, --type-sms ID_NAME (types the last code that the SMS stand-in sent), --click ID_NAME,
 * --item LIST_ID_NAME POSITION, --long-item LIST_ID_NAME POSITION (a view in the open dialog or popup first, else in
 * the screen). A permission that a step asks for is allowed, as the user would.
 * With --follow, a screen that it opens takes the next steps (or runs until it closes), then hands its result back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Everything printed, in order; it is written to the .txt file at the end.
     */
    private final StringBuilder out = new StringBuilder();
    private Backend backend;
    /**
     * The last permission request already granted. It is compared by reference, so each request is
     * answered once.
     */
    private ShadowActivity.PermissionsRequest allowed;

    @Test
    public void run() throws Exception {
        // An unset property gives one empty string, which is removed next, so the defaults apply:
        // MainActivity and no steps.
        List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("run.args", "").split("\n")));
        args.removeIf(String::isEmpty);
        backend = AppRun.freshBackend();
        String name = "MainActivity";
        List<String[]> steps = new ArrayList<>();
        boolean follow = false;
        long waitMillis = 1500;
        Intent intent = new Intent();
        // Each option that takes values moves i past them; an option given without its value makes
        // get throw.
        for (int i = 0; i < args.size(); i++) {
            String arg = args.get(i);
            if (arg.equals("--login")) {
                AppRun.signIn(backend);
                out.append("signed in as ").append(AppRun.PHONE).append('\n');
            } else if (arg.equals("--wait")) {
                // Seconds in, milliseconds kept: --wait 3 gives 3000.
                waitMillis = Long.parseLong(args.get(++i)) * 1000;
            } else if (arg.equals("--click") || arg.equals("--type-sms")) {
                steps.add(new String[] {arg, args.get(++i)});
            } else if (arg.equals("--type") || arg.equals("--item") || arg.equals("--long-item")) {
                steps.add(new String[] {arg, args.get(++i), args.get(++i)});
            } else if (arg.equals("--follow")) {
                follow = true;
            } else if (arg.contains("=")) {
                // Splits at the first '=', so values may contain '='. count:int=2 puts the int 2
                // under count; any other key stores a string.
                String key = arg.substring(0, arg.indexOf('=')), value = arg.substring(arg.indexOf('=') + 1);
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            } else {
                // Any other word names the screen, and a later one replaces an earlier one.
                name = arg;
            }
        }
        // A name with a dot is taken as a full class name; MainActivity becomes
        // com.obroza.app_happybuy.activity.MainActivity.
        String className = name.contains(".") ? name : "com.obroza.app_happybuy.activity." + name;
        Class<? extends Activity> screen = Class.forName(className).asSubclass(Activity.class);
        intent.setClassName(RuntimeEnvironment.getApplication(), className);
        // setup takes the screen through create, start and resume, so its startup requests are
        // sent here.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets startup requests, replies and timers run before the first step.
        AppRun.runFor(waitMillis);
        // opened holds one request for each screen above the first, in the same order as screens,
        // whose head is the top.
        Deque<ShadowActivity.IntentForResult> opened = new ArrayDeque<>();
        Deque<Activity> screens = new ArrayDeque<>(Collections.singleton(activity));
        // Follows a screen opened during startup before any step runs.
        follow(follow, screens, opened);
        for (String[] step : steps) {
            // Each step goes to whatever screen is on top at that moment.
            step(screens.peek(), step);
            follow(follow, screens, opened);
        }
        // After the last step, its effects get the same wait as startup.
        if (!steps.isEmpty()) {
            AppRun.runFor(waitMillis);
            follow(follow, screens, opened);
        }
        // Each screen still open above the first gets up to 30 s to close. One that does not close
        // is still handed back, and its result code is reported as it stands.
        while (screens.size() > 1) {
            AppRun.runUntil(screens.peek()::isFinishing, 30000);
            handBack(screens, opened);
        }
        out.append("== ").append(name).append('\n');
        // Only the first screen is printed, whatever screens were followed.
        View root = activity.getWindow().getDecorView();
        print(root);
        // Only the newest dialog is considered, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog\n");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        // Drains every started screen recorded for the first screen; an intent without a component
        // is shown as its action and data.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            out.append("opens ").append(next.getComponent() != null ? next.getComponent().getShortClassName()
                    : next.getAction() + " " + next.getDataString()).append(' ').append(next.getExtras()).append('\n');
        }
        if (activity.isFinishing()) {
            out.append("(the screen closed)\n");
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // createBitmap refuses zero sizes, so a root that was never laid out still yields a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named after the given name, so runs of the same screen overwrite each other.
        try (OutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.append("screenshot: target/screens/").append(name).append(".png\n");
        Files.write(new File(dir, name + ".txt").toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * With --follow, a screen that the top screen opened becomes the top, where the next steps go;
     * a top screen that closed hands its result back to the one below.
     */
    private void follow(boolean follow, Deque<Activity> screens, Deque<ShadowActivity.IntentForResult> opened)
            throws Exception {
        // Closed screens are unwound first, so a step never goes to a finished screen.
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            handBack(screens, opened);
        }
        // Without --follow, only the unwinding above happens.
        ShadowActivity.IntentForResult request = follow ? shadowOf(screens.peek()).getNextStartedActivityForResult() : null;
        if (request != null) {
            String callee = request.intent.getComponent().getClassName();
            out.append("runs ").append(callee).append('\n');
            opened.push(request);
            // The new screen is built from the recorded intent, as the system would start it.
            screens.push(Robolectric.buildActivity(Class.forName(callee).asSubclass(Activity.class), request.intent)
                    .setup().get());
            AppRun.runFor(1500);
            // Recursion chains screens that open further screens, until the top one opens nothing.
            follow(true, screens, opened);
        }
    }

    private void handBack(Deque<Activity> screens, Deque<ShadowActivity.IntentForResult> opened) throws Exception {
        // Pops both stacks together to keep them paired.
        Activity closed = screens.pop();
        ShadowActivity.IntentForResult request = opened.pop();
        out.append("ran ").append(request.intent.getComponent().getClassName()).append(", closed: ")
                .append(closed.isFinishing()).append(", result ").append(shadowOf(closed).getResultCode()).append('\n');
        // receiveResult delivers the closed screen's result to the screen below as
        // onActivityResult, matched to the request that opened it.
        shadowOf(screens.peek()).receiveResult(request.intent, shadowOf(closed).getResultCode(),
                shadowOf(closed).getResultIntent());
        // Waits for any requests that the result handler sends.
        AppRun.awaitReplies();
    }

    private void step(Activity activity, String[] step) throws Exception {
        out.append(String.join(" ", step)).append('\n');
        // ID_NAME is looked up as an id resource in the app's package.
        int id = activity.getResources().getIdentifier(step[1], "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Search order: a showing dialog first, then a showing popup, then the screen.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        view = view == null && popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : view;
        view = view != null ? view : activity.findViewById(id);
        if (step[0].equals("--type")) {
            ((TextView) view).setText(step[2]);
        } else if (step[0].equals("--type-sms")) {
            ((TextView) view).setText(backend.store.smsCode(null));
        } else if (step[0].equals("--click")) {
            view.performClick();
        } else {
            AbsListView list = (AbsListView) view;
            int position = Integer.parseInt(step[2]);
            // Only rows on screen exist as children. With position 5 and first visible position 3,
            // the row is child 2.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (step[0].equals("--item")) {
                // Goes through the list's own click path, with the adapter's id for that position.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else {
                // Calls the long-click listener directly and passes the position as the id.
                list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
            }
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Only a new request is granted; the same object seen again after a later step is not
        // answered twice.
        if (asked != null && asked != allowed) {
            allowed = asked;
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            // new int[n] is all zeros, which is PERMISSION_GRANTED for each permission.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            out.append("allowed ").append(String.join(", ", asked.requestedPermissions)).append('\n');
        }
        // Half a second for the step's requests, animations and timers to run.
        AppRun.runFor(500);
    }

    /** The visible text of a view tree, in view order; a WebView shows the text of its page. */
    private void print(View view) throws Exception {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Checked before ViewGroup because WebView is one; its page is printed instead of its
        // children.
        if (view instanceof WebView) {
            String url = ((WebView) view).getUrl();
            out.append("[page ").append(url).append("] ").append(pageText(url)).append('\n');
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Check boxes and other compound buttons show their state, and are printed even when
            // they have no text.
            String tick = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
            if (text.length() > 0 || !tick.isEmpty()) {
                out.append(tick).append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            // Children are visited depth first in child order; other views, such as images, print
            // nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String pageText(String url) throws Exception {
        // A WebView that has loaded nothing has no url and prints no page text.
        if (url == null) {
            return "";
        }
        // Fetches the page again through the app's OkHttp client instead of reading it from the
        // WebView.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            // Tags become spaces and runs of whitespace collapse, so <p>Hi <b>there</b></p> gives
            // Hi there.
            return response.body().string().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
    }
}
