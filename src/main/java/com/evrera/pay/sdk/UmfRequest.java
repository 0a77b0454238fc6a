/*
 * Serializable order request passed to UmfPayActivity as the data extra, which rejects it unless
 * merId, tradeNo, amount and sign are non-empty; amountType defaults to 01.
 */
package com.evrera.pay.sdk;

import java.io.Serializable;

public class UmfRequest implements Serializable {
    /*商户ID*/
    public String merId;
    /*商户客户号*/
    public String merCustId;
    /*商户订单号*/
    public String tradeNo;
    /*订单金额*/
    public String amount;
    /*订单金额类型 默认为01*/
    public String amountType = "01";
    /*签名 */
    public String sign = "";

    /**
     * Appends all six fields, with values after merCustId in single quotes, closed by a brace; a
     * null field prints as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("");
        sb.append(merId).append("");
        sb.append(merCustId).append("', tradeNo='").append(tradeNo).append('\'');
        sb.append(", amount='").append(amount).append('\'');
        sb.append(", amountType='").append(amountType).append('\'');
        sb.append(", sign='").append(sign).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
