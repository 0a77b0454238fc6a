package com.evrera.pay.plugin;

/**
 * The result callback that UmfPayActivity hands to a plugin; the same as callback.IntentCallback.
 */
public interface IntentCallback extends com.evrera.pay.callback.IntentCallback {
}
