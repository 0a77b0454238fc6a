/*
 * Tests the ad screen's countdown and the reward it grants when the countdown finishes. The tests
 * advance the scheduler through AppRun.runUntil and AppRun.runFor, then read the broadcasts, the
 * toast and the user's stored oubei balance and records. A reward requires both a finished
 * countdown and a signed-in user: destroying the screen early or being signed out leaves the
 * seeded balance of 20.00 and its 12 records unchanged.
 */
package com.obroza.app_happybuy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    private static final String IMG = "http://app.shop.example/Public/upload/ad.png";
    private static final String URL = "http://app.shop.example/index.php/app/action/ad.html";
    private Backend backend;

    /**
     * No sign-in here; each test decides whether the user is signed in.
     */
    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
    }

    private AdActivity open() {
        // Supplies both extras; unlike Screens.open this does not wait for replies, so each test
        // drives the clock itself.
        Intent intent = new Intent().putExtra("img", IMG).putExtra("url", URL);
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent);
        return controller.setup().get();
    }

    private JsonObject seededUser() {
        // The seeded user record exists whether or not the app is signed in, so the signed-out
        // test can read it too.
        return backend.store.userByPhone(AppRun.PHONE);
    }

    @Test
    public void countdownEndsInTheRewardAndCloses() throws Exception {
        AppRun.signIn(backend);
        AdActivity activity = open();
        TextView delay = activity.findViewById(R.id.tv_delay);
        // The label starts empty, so the test waits up to 3000 ms for its first value, "剩余10s".
        assertTrue(AppRun.runUntil(() -> delay.getText().length() > 0, 3000));
        assertEquals("剩余10s", delay.getText().toString());
        // The 10-second countdown plus the reward request must finish the screen within 15000 ms.
        assertTrue(AppRun.runUntil(activity::isFinishing, 15000));

        assertEquals("观看广告获得5.00欧贝", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(AdActivity.action, broadcasts.get(0).getAction());
        // The first broadcast carries the ad action with data "1" so listeners learn that a reward
        // was granted.
        assertEquals("1", broadcasts.get(0).getStringExtra("data"));
        // 20.00 seeded plus 5.00 reward gives 25.00, and the records grow from 12 to 13.
        assertEquals("25.00", seededUser().get("oubei").getAsString());
        assertEquals(13, seededUser().getAsJsonArray("oubei_records").size());
    }

    @Test
    public void leavingBeforeTheCountdownEndsGrantsNoReward() throws Exception {
        AppRun.signIn(backend);
        Intent intent = new Intent().putExtra("img", IMG).putExtra("url", URL);
        // Destroying right after setup and then running 12500 ms, past the 10-second countdown,
        // shows that a countdown cut short never reaches the reward.
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().destroy().get();
        AppRun.runFor(12500);

        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals("20.00", seededUser().get("oubei").getAsString());
        assertEquals(12, seededUser().getAsJsonArray("oubei_records").size());
    }

    @Test
    public void signedOutTheRewardIsRefusedAndTheScreenStaysAtZero() throws Exception {
        AdActivity activity = open();
        // Waits for whichever toast comes first, then runs 1500 ms longer so that any later effect
        // would show up.
        assertTrue(AppRun.runUntil(() -> ShadowToast.getLatestToast() != null, 15000));
        AppRun.runFor(1500);

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        // Signed out, the screen stays open with the countdown at 0s and the balance unchanged.
        assertEquals("剩余0s", ((TextView) activity.findViewById(R.id.tv_delay)).getText().toString());
        assertEquals("20.00", seededUser().get("oubei").getAsString());
    }

    @Test
    public void tappingTheImageOpensTheAdPage() {
        AdActivity activity = open();
        activity.findViewById(R.id.iv_start_img).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The page address is forwarded as the "url" extra.
        assertEquals(URL, next.getExtras().getString("url"));
    }
}
