/*
 * Carries a single token string for the signature request, as a BaseParams subclass.
 */
package com.evrera.pay.model;

/**
 * 云付签名请求参数
 * 
 */
public final class TokenParams extends BaseParams {

	private String token;

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

}
