package com.obroza.app_happybuy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** What the tests do on a screen as its user: open it, read and type text, tap, and see what it opens. */
public final class Screens {

    private Screens() {
    }

    /** Opens the screen as the app does and lets its first replies arrive. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRun.awaitReplies();
        return activity;
    }

    /** Opens the screen with these string extras, given as name, value, name, value... */
    public static <T extends Activity> T open(Class<T> screen, String... extras) throws Exception {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, intent);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the replies to what it sent arrive. */
    public static void tap(View view) throws Exception {
        view.performClick();
        AppRun.awaitReplies();
    }

    public static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    /** The next screen the activity opened, which must be of the expected class. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The rows of a list or grid. */
    public static int rows(Activity activity, int id) {
        return ((AdapterView<?>) activity.findViewById(id)).getAdapter().getCount();
    }
}
