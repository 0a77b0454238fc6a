/*
 * Subclasses the platform date picker only to take a listener of its own nested type, which adds
 * nothing to the platform interface.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;

/**
 * 选日期的对话框（信用卡有效期取其年、月）
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public interface OnDateSetListener extends android.app.DatePickerDialog.OnDateSetListener {
    }

    public DatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }
}
