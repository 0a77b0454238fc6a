/*
 * Small colour and drawable helpers. loadDrawable resolves resources through the context held by
 * ContextUtil.
 */
package com.evrera.pay.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ResourceUtil {

	private static final String TAG = ResourceUtil.class.getSimpleName();

	private ResourceUtil() {
	}

	// 饱和度提高0.1，亮度降低0.1
	public static int tweakColor(int color) {
		float hsv[] = new float[3];
		Color.colorToHSV(color, hsv);
		// Works in HSV space. For example, a colour with saturation 0.5 and value 0.8 becomes 0.6
		// and 0.7.
		hsv[1] = hsv[1] + 0.1f;
		hsv[2] = hsv[2] - 0.1f;
		return Color.HSVToColor(hsv);
	}

	public static Drawable loadDrawable(String iconName) {
		Drawable drawable = null;
		try {
			iconName = iconName.replace(".png", "");

			Context context = ContextUtil.getContext();
			// Accepts names with or without ".png". getIdentifier returns 0 for an unknown name,
			// and the resulting lookup error is caught, so the method returns null.
			int identifier = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
			if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				drawable = context.getResources().getDrawable(identifier, context.getTheme());
			} else {
				drawable = context.getResources().getDrawable(identifier);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage(), e);
		}
		return drawable;
	}

}
