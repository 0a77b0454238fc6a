/*
 * Mutable holder for one API call: a function code, a raw parameter map and a token, set through
 * setters and passed to the UmfHttpCallback hooks.
 */
package com.evrera.pay.http;

import java.util.Map;

public final class HttpRequest {

  private String funCode;
  private Map params;
  private String token;

  public final String getFunCode() {
    return funCode;
  }

  public final void setFunCode(String funCode) {
    this.funCode = funCode;
  }

  public final void setParams(Map params) {
    this.params = params;
  }

  public final Map getParams() {
    return params;
  }

  public final void setToken(String token) {
    this.token = token;
  }

  public final String getToken() {
    return token;
  }

}
