/*
 * Converts dp to pixels and looks up resource ids by name. Both use the context from
 * ContextUtil.getContext, so that context must be set before any view here is built.
 */
package com.evrera.pay.util;

import android.content.Context;

public final class ResourceUtils {
    private static final String TAG = ResourceUtils.class.getSimpleName();

    public static int dpToPx(float dp) {
        float density = ContextUtil.getContext().getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 15dp at density
        // 1.5 gives 22.5 + 0.5, which truncates to 23.
        return (int) (dp * density + 0.5f);
    }

    public static int getResourceId(String id, String type) {
        Context context = ContextUtil.getContext();

        // getIdentifier returns 0 when no resource with that name and type exists in this package.
        return context.getResources().getIdentifier(id, type, context.getPackageName());
    }
}
