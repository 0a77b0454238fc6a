/*
 * Carries the URL field of a pre-order request as a BaseParams subclass.
 */
package com.evrera.pay.model;

/**
 * 云付预单号请求参数
 * 
 */
public final class OrderParams extends BaseParams {

	private String url;

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

}
