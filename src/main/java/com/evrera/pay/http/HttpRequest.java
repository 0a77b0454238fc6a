package com.evrera.pay.http;

import java.util.Map;

public final class HttpRequest {

  private String url;
  private Map params;
  private String token;

  public final String getUrl() {
    return url;
  }

  public final void setUrl(String url) {
    this.url = url;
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
