/*
 * A digits-only password field whose look and length are set by one call to initStyle after
 * inflation. Until that call it behaves as a plain EditText, and getPwdText reads back what was
 * typed.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：限定位数的数字，按密码显示
 */
public class PayPwdEditText extends EditText {

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param bgDrawable 输入框背景
     * @param count      密码位数
     * @param spacing    字间距（字宽的倍数）
     * @param hintColor  提示文字颜色
     * @param textColor  密码颜色
     * @param textSize   文字大小（sp）
     */
    public void initStyle(int bgDrawable, int count, float spacing, int hintColor, int textColor, int textSize) {
        setBackgroundResource(bgDrawable);
        // Replaces any filters set in XML, so count alone caps the length and typing past it is
        // dropped.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(count)});
        // The number class with the password variation gives a numeric keypad and masks the
        // digits.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // hintColor and textColor are color resource ids, not color values.
        setHintTextColor(getResources().getColor(hintColor));
        setTextColor(getResources().getColor(textColor));
        setTextSize(textSize);
        // Letter spacing exists only from Lollipop on, so older devices show no spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(spacing);
        }
    }

    public String getPwdText() {
        return getText().toString();
    }
}
