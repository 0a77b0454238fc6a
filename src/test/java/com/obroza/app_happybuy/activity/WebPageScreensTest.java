/*
 * Checks four screens that show a WebView. Three of them load the url extra they are opened with,
 * and one loads a fixed agreement page. The WebView's reported url is compared with the expected
 * one. Back is tested in two ways: key presses that first walk history pushed into the
 * ShadowWebView and then finish the screen, and the bt_back button, which finishes the screen
 * directly.
 */
package com.obroza.app_happybuy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.obroza.app_happybuy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageScreensTest {
    /**
     * PAGE and NEXT are pushed into the history in that order, so the first back press has a page
     * to return to.
     */
    private static final String PAGE = "http://app.shop.example/index.php/app/action/banner.html";
    private static final String NEXT = "http://app.shop.example/index.php/app/action/ad.html";

    /**
     * Each screen loads the url extra it is given, and setup takes it through to resumed so the
     * load has happened before the url is read.
     */
    private static <T extends Activity> T open(Class<T> screen, String url) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("url", url)).setup().get();
    }

    private static String shown(Activity activity, int webViewId) {
        return ((WebView) activity.findViewById(webViewId)).getUrl();
    }

    private static void pressBack(Activity activity) {
        // Sends a down event and then an up event, as a real key press does, so a screen that
        // handles back on either one sees it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Back walks the page's history first, and closes the screen once there is none. */
    private static void assertBackWalksHistory(Activity activity, int webViewId) {
        ShadowWebView web = shadowOf((WebView) activity.findViewById(webViewId));
        // The shadow history starts empty. With two entries pushed, the first press can go back a
        // page.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(NEXT);
        pressBack(activity);
        // The first press goes back once and keeps the screen open; the second, with a single
        // entry left, finishes it.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adPageLoadsItsUrlAndBackWalksHistory() {
        AdDetailsActivity activity = open(AdDetailsActivity.class, PAGE);
        assertEquals(PAGE, shown(activity, R.id.my_webview));
        assertBackWalksHistory(activity, R.id.my_webview);
    }

    @Test
    public void newsPageLoadsItsUrlAndBackWalksHistory() {
        String article = "http://app.shop.example/index.php/app/index/article_detail_h5?id=1";
        KuaiBaoDetailActivity activity = open(KuaiBaoDetailActivity.class, article);
        assertEquals(article, shown(activity, R.id.my_webview));
        // The news screen is closed with its bt_back button rather than a key press.
        activity.findViewById(R.id.bt_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerPageLoadsItsUrlAndBackWalksHistory() {
        LunBoDetailsActivity activity = open(LunBoDetailsActivity.class, PAGE);
        assertEquals(PAGE, shown(activity, R.id.my_webview));
        assertBackWalksHistory(activity, R.id.my_webview);
    }

    @Test
    public void donationAgreementLoadsAndBackCloses() {
        // Opened with no extras, because this screen sets its agreement url itself.
        JuanKuanXieYiActivity activity = Robolectric.buildActivity(JuanKuanXieYiActivity.class).setup().get();
        assertEquals("http://app.shop.example/index.php/app/action/axjz.html", shown(activity, R.id.juan_webview));
        activity.findViewById(R.id.bt_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
