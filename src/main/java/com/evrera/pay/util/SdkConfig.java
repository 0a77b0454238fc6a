/*
 * Reads ColorTheme.colorPrimary at each call, so later changes to it take effect.
 */
package com.evrera.pay.util;

import com.evrera.pay.theme.ColorTheme;

/**
 * SDK界面配置
 */
public final class SdkConfig {

    private SdkConfig() {
    }

    public static int getThemeColor() {
        return ColorTheme.colorPrimary;
    }
}
