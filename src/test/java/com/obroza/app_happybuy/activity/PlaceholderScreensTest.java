/*
 * Opens the broadband and TV screens under Robolectric, with no backend and no sign-in, and runs
 * one shared check on each. The check is that the agreement tick swaps its background drawable on
 * each click and that the back button finishes the activity.
 */
package com.obroza.app_happybuy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.obroza.app_happybuy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderScreensTest {

    /** The agreement tick shows its state, and the back button closes the screen. */
    private static void assertTickAndBack(Activity activity) {
        CheckBox tick = activity.findViewById(R.id.rb_check);
        tick.performClick();
        // The first click shows life_check2 and the second brings back life_check1, so each click
        // toggles the drawable.
        assertEquals(R.drawable.life_check2, shadowOf(tick.getBackground()).getCreatedFromResId());
        tick.performClick();
        assertEquals(R.drawable.life_check1, shadowOf(tick.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.bt_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void broadbandScreenOpensTicksAndCloses() {
        assertTickAndBack(Robolectric.buildActivity(KuanDaiActivity.class).setup().get());
    }

    @Test
    public void tvScreenOpensTicksAndCloses() {
        assertTickAndBack(Robolectric.buildActivity(TvActivity.class).setup().get());
    }
}
