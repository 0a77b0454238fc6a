package com.evrera.pay.model;

/**
 * 客户端支付订单
 * 
 */
public final class PayOrder {

	/** 商户ID */
	public String merId;
	/** 商户客户号 */
	public String merCustId;
	/** 商户订单号 */
	public String tradeNo;
	/** 金额 单位分，不能为小数点 */
	public String amount;
	/** 签名 */
	public String sign;
}
