/*
 * Hides the soft keyboard for an activity. It searches the window's view tree depth-first for the
 * first view that has a window token, then asks InputMethodManager to hide input for that window.
 */
package com.evrera.pay.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    private static final String TAG = KeyboardUtils.class.getSimpleName();

    private KeyboardUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        View v = activity.getWindow().getDecorView();
        hideKeyboardIn(v);
    }

    /**
     * If a view has a token, its result is final and its children are not searched, even when
     * hideSoftInputFromWindow returns false. Only views without a token lead to a search of their
     * children. The method returns true only when the manager reports that it hid the keyboard,
     * and any exception is logged and gives false.
     */
    private static boolean hideKeyboardIn(View view) {
        try {
            IBinder token = view.getWindowToken();

            if (token != null) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                return imm.hideSoftInputFromWindow(token, 0);
            } else if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;

                for (int i = 0; i < vg.getChildCount(); ++i) {
                    if (hideKeyboardIn(vg.getChildAt(i))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage(), e);
        }

        return false;
    }
}
