/*
 * Stand-in for android-gif-drawable's native GIF decoder (libpl_droidsonroids_gif.so, built for Android only, so it
 * does not load on the JVM; a renderer, not rebuilt). Robolectric instruments the package (robolectric.properties):
 * loading the library and the native calls then do nothing, and this shadow gives every GIF one 1x1 frame, so that a
 * GifDrawable can be made and shown. The animation is not played.
 */
package pl.droidsonroids.gif;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static int getWidth(long gifInfoPtr) {
        return 1;
    }

    @Implementation
    protected static int getHeight(long gifInfoPtr) {
        return 1;
    }
}
