package com.evrera.pay.model;

/**
 * 云付预单号请求参数
 * 
 */
public final class OrderParams extends BaseParams {

	private String orderId;

	public final String getOrderId() {
		return orderId;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
