package com.evrera.pay.model;

/**
 * 客户端支付订单
 * 
 */
public final class PayOrder {

	/** 商户订单号 */
	public String orderNo;
	/** 金额 单位分，不能为小数点 */
	public String amount;
	/** 币种 */
	public String currency;
	/** 商品名称 */
	public String subject;
	/** 支付结果异步通知地址 */
	public String notifyUrl;
}
