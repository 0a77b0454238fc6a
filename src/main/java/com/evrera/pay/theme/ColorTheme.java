/*
 * Holds the shared colour ints that the panels, list rows and title bar read when they build
 * views. The fields are static but not final, so any code can reassign them before those views are
 * created.
 */
package com.evrera.pay.theme;

public final class ColorTheme {
    public static int colorPrimary = -106914;
    public static int colorBackground = -526602; // 灰
    public static int colorDivider = -1118482; // 浅灰
    public static int colorPressed = -1118482;
    public static int colorOverlay = 0xa0000000; // 黑
    public static int colorText = -16150555;// 文字
}
