/*
 * A platform Dialog opened with a caller-chosen theme; it adds no behavior of its own.
 */
package com.evrera.pay.http;

import android.app.Dialog;
import android.content.Context;

/**
 * LoadingDialog 的对话框
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
