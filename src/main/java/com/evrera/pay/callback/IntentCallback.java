package com.evrera.pay.callback;

import android.content.Intent;

/**
 * 接收支付结果 (extras code, msg, channel, channel_data)
 */
public interface IntentCallback {

    void handleIntent(Intent intent);
}
