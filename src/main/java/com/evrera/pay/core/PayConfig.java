package com.evrera.pay.core;

/**
 * The same constants as config.PayConfig, under the name that SecureRequest and ContextUtil use.
 */
public class PayConfig extends com.evrera.pay.config.PayConfig {
}
