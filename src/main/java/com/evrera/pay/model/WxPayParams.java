/*
 * Holds the seven string fields of a WeChat payment request as a mutable BaseParams bean. Callers
 * fill it through the setters and read it back through the getters, and nothing in the class
 * checks or derives any value.
 */
package com.evrera.pay.model;

/**
 * 微信支付请求参数
 * 
 * 
 */
public final class WxPayParams extends BaseParams {
	
	private String appId;// 应用id
	private String nonceStr;// 随机字符串,该随机字符串用于加密签名
	private String packageValue;// 扩展字段,商户自行维护
	private String partnerId;// 商户号
	private String prepayId;// 预支付交易会话ID,用于后续接口调用中使用
	private String sign;// 签名
	private String timestamp;// 时间戳

	public final String getAppId() {
		return appId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getNonceStr() {
		return nonceStr;
	}

	public final void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public final String getPackageValue() {
		return packageValue;
	}

	public final void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public final String getPartnerId() {
		return partnerId;
	}

	public final void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public final String getPrepayId() {
		return prepayId;
	}

	public final void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public final String getSign() {
		return sign;
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

	public final String getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public final String toString() {
		// Prints each field on its own line as "[name : value", with the bracket left open and
		// null fields shown as "null". For example, a prepayId of wx123 gives the line "[prepayid
		// : wx123".
		return "[appid : " + this.appId+ "\n" +

				"[prepayid : " + this.prepayId + "\n" + "[noncestr : " + this.nonceStr
				+ "\n" + "[packageValue : " + this.packageValue + "\n"

				+ "[partnerid : " + this.partnerId + "\n" + "[sign : " + this.sign
				+ "\n" + "[timestamp : " + this.timestamp + "\n";
	}
}
