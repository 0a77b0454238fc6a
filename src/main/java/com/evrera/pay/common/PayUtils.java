/*
 * Maps SDK result codes to messages and builds the result Intent handed back to the caller.
 * isSuccessCode and isCancelCode compare against the fixed codes "0000" and "0400", and
 * buildResultIntent falls back to getErrorMessage when no result map is given.
 */
package com.evrera.pay.common;

import android.content.Intent;

import com.evrera.pay.sdk.UmfPay;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果：结果码、说明，以及交回调用方的 Intent。
 */
public class PayUtils {

    /**
     * 三星支付、微信支付的产品号；本 SDK 不带这两个渠道（见 core.PayUtils），reset() 清空
     */
    public static String samsungProductId;
    public static String wechatProductId;

    /**
     * Filled once in the static block below; a code missing from it falls back to the generic
     * failure text.
     */
    private static final Map<String, String> MESSAGES = new HashMap<String, String>();

    static {
        MESSAGES.put("0000", "支付成功");
        MESSAGES.put("0400", "用户取消支付");
        MESSAGES.put("0401", "支付请求参数不完整");
        MESSAGES.put("1000", "网络错误");
        MESSAGES.put("1002", "数据错误");
    }

    public static boolean isSuccessCode(String code) {
        return "0000".equals(code);
    }

    public static boolean isCancelCode(String code) {
        return "0400".equals(code);
    }

    public static void reset() {
        samsungProductId = null;
        wechatProductId = null;
    }

    public static String getErrorMessage(String code) {
        String msg = MESSAGES.get(code);
        // An unknown or null code, e.g. "9999", yields "支付失败"; "0401" yields its own text.
        return msg == null ? "支付失败" : msg;
    }

    /**
     * The result for UmfPayActivity.doCallback: extras code, msg (from code, or from the result map
     * {code, msg} when there is one) and channel_data.
     */
    public static Intent buildResultIntent(String channelData, String code, Map result) {
        Intent intent = new Intent();
        // A non-null result map overrides the code argument entirely, for both the code and msg
        // extras.
        intent.putExtra(UmfPay.RESULT_CODE, result == null ? code : (String) result.get("code"));
        intent.putExtra(UmfPay.RESULT_MSG, result == null ? getErrorMessage(code) : (String) result.get("msg"));
        intent.putExtra(UmfPay.RESULT_CHANNEL_DATA, channelData);
        return intent;
    }
}
