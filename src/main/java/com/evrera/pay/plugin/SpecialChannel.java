/*
 * A list row that only navigates, so its pay step does nothing and its channel id and kind are the
 * string it was built with.
 */
package com.evrera.pay.plugin;

import com.evrera.pay.model.BaseParams;
import com.evrera.pay.sdk.UmfPayActivity;

/**
 * 特殊行："selectcard" 打开银行卡页，"moreways" 展开更多支付方式；它们自己不支付。
 */
public class SpecialChannel extends PayPlugin {

    private final String kind;

    public SpecialChannel(String kind) {
        this.kind = kind;
    }

    public String getChannelId() {
        return kind;
    }

    public String getTitle() {
        // Any kind other than "selectcard" gets the more-ways title.
        return "selectcard".equals(kind) ? "选择其他银行卡" : "更多支付方式";
    }

    public void pay(UmfPayActivity activity, BaseParams params) {
    }
}
