/*
 * Holds string helpers for amounts and maps. formatAmount reads an integer amount in cents, for
 * example "12345". centsToYuan moves the decimal point two places by string handling, giving
 * "123.45", and DecimalFormat then prints the value with exactly two decimals. Any empty or
 * unparseable input gives an empty string instead of an exception.
 */
package com.evrera.pay.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Map;

public class AmountFormatter {
    private static final String TAG = AmountFormatter.class.getSimpleName();

    private AmountFormatter() {
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Empty or null input returns an empty string at once. If centsToYuan fails, it returns a
     * string that Double.parseDouble rejects, and the NumberFormatException handler then turns
     * that into an empty result.
     */
    public static String formatAmount(String amount, boolean showUnit) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }

        try {
            String inputAmount = centsToYuan(amount);

            DecimalFormat decimalFormat2 = new DecimalFormat("0.00");

            return decimalFormat2.format(Double.parseDouble(inputAmount));
        } catch (NumberFormatException e) {
            Logger.log(TAG, e.getMessage(), e);
        }

        return "";
    }

    /**
     * A missing key gives an empty string. A key present with a null value gives null, and a
     * non-String value throws ClassCastException.
     */
    public static String getStringOrEmpty(Map m, String key) {
        return m.containsKey(key) ? ((String) m.get(key)) : "";
    }

    /**
     * 分转元（小数点保留两位） 
     */
    private static String centsToYuan(String inputString) {
        try {
            // A leading '+' is removed because the cents are parsed as a plain long. An empty
            // string throws here, and the catch below turns that into an empty result.
            if (inputString.charAt(0) == '+') {
                inputString = inputString.substring(1);
            }
            long cents = Long.parseLong(inputString);
            boolean negFlag = false;
            if (cents < 0) {
                negFlag = true;
                cents = Math.abs(cents);
            }
            String intEx = Long.toString(cents);
            // Pads so there are always two digits after the point. For example, "7" becomes
            // "0.07", "-42" becomes "-0.42", and "-1234" becomes "-12.34".
            if (intEx.length() == 1) {
                if (negFlag) {
                    return "-0.0" + intEx;
                } else {
                    return "0.0" + intEx;
                }
            } else if (intEx.length() == 2) {
                if (negFlag) {
                    return "-0." + intEx;
                } else {
                    return "0." + intEx;
                }
            } else {
                if (negFlag) {
                    return "-" + intEx.substring(0, intEx.length() - 2) + "." + intEx.substring(intEx.length() - 2);
                } else {
                    return intEx.substring(0, intEx.length() - 2) + "." + intEx.substring(intEx.length() - 2);
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage(), e);
        }
        return "";
    }
}
