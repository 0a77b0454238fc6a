package com.evrera.pay.core;

import com.evrera.pay.model.ProductInfo2;
import com.evrera.pay.plugin.PayPlugin;

/**
 * Products and their plugins, on top of the results of common.PayUtils. The product channels
 * (WeChat, Samsung Pay) need their vendors' SDKs, which are not bundled, so no product number is
 * known and ProductLoader lists none: the order's channels are the cards (CardChannel).
 */
public class PayUtils extends com.evrera.pay.common.PayUtils {

    public static ProductInfo2 findProductInfo(String productNo) {
        return null;
    }

    public static PayPlugin createPlugin(ProductInfo2 productInfo) {
        return null;
    }
}
