/*
 * Base for payment channels: subclasses supply a channel id and a pay step, and results reach
 * UmfPayActivity through the callback stored here.
 */
package com.evrera.pay.plugin;

import android.content.Intent;

import com.evrera.pay.model.BaseParams;
import com.evrera.pay.sdk.UmfPayActivity;

/**
 * 支付渠道插件：列表中的一行，选中后由它完成该渠道的支付，结果交给 UmfPayActivity 设置的回调。
 */
public abstract class PayPlugin implements com.evrera.pay.model.PayPlugin, com.evrera.pay.callback.IntentCallback {

    private IntentCallback payResultCallback;

    public abstract String getChannelId();

    public abstract void pay(UmfPayActivity activity, BaseParams params);

    public void setPayResultCallback(IntentCallback callback) {
        payResultCallback = callback;
    }

    /**
     * Hands a result of this channel on to the callback.
     */
    public void handleIntent(Intent intent) {
        // Results arriving before setPayResultCallback has been called are dropped.
        if (payResultCallback != null) {
            payResultCallback.handleIntent(intent);
        }
    }

    /**
     * Does nothing by default; a channel that needs activity results overrides it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String getIconName() {
        return null;
    }

    public String getSubtitle() {
        return "";
    }

    /**
     * Defaults to the channel id, so a special row's kind is its own id string.
     */
    public String getKind() {
        return getChannelId();
    }
}
