/*
 * A bank-card payment row whose pay step opens the server's H5 page in a PayWebView laid over the
 * payment view, and whose title falls back to the bank name plus the account's last digits.
 */
package com.evrera.pay.plugin;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrera.pay.model.BaseParams;
import com.evrera.pay.model.OrderParams;
import com.evrera.pay.sdk.UmfPay;
import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.ui.PayWebView;

/**
 * 银行卡 (upay)：已签约的卡，或无协议号的"添加新银行卡"。支付页是服务器给的H5页面，在 PayWebView 中打开。
 */
public class CardChannel extends PayPlugin {

    private String title;
    private String bankName;
    private String bankId;
    private String accountLast;
    private String agreementId;
    private String cardType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setAccountLast(String accountLast) {
        this.accountLast = accountLast;
    }

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getAgreementId() {
        return agreementId;
    }

    public String getChannelId() {
        return UmfPay.CHANNEL_UPAY;
    }

    public String getTitle() {
        // Without an explicit title, bankName "X" and accountLast "1234" give "X(1234)".
        return title != null ? title : bankName + "(" + accountLast + ")";
    }

    /**
     * params: OrderParams whose url is the H5 page's address
     */
    public void pay(UmfPayActivity activity, BaseParams params) {
        // Params must be an OrderParams, or this cast throws ClassCastException.
        String url = ((OrderParams) params).getUrl();
        PayWebView webView = new PayWebView(activity, url);
        // The web view reports to this channel; the inherited handleIntent forwards each result to
        // the callback that UmfPayActivity set.
        webView.setIntentHandler(this);
        // The payment view must contain a RelativeLayout tagged "tag_root_view"; the web view is
        // added to it at full width and height.
        RelativeLayout rootView = (RelativeLayout) activity.getPayView().findViewWithTag("tag_root_view");
        rootView.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.loadUrl(url);
    }
}
