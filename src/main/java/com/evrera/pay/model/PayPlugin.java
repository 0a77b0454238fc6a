package com.evrera.pay.model;

/**
 * 支付方式列表中的一行
 */
public interface PayPlugin {

    String getIconName();

    String getTitle();

    String getSubtitle();

    /**
     * "selectcard" 与 "moreways" 是特殊行
     */
    String getKind();
}
