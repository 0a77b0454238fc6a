package com.evrera.pay.http;

import java.util.Map;

public final class HttpResponse {

  private HttpRequest request;
  private String code;
  private String message;
  private Map headers;

  public final void setRequest(HttpRequest request) {
    this.request = request;
  }

  public final void setCode(String code) {
    this.code = code;
  }

  public final void setHeaders(Map headers) {
    this.headers = headers;
  }

  public final boolean isSuccess() {
    return "0000".equals(code);
  }

  public final String getMessage() {
    return message;
  }

  public final void setMessage(String message) {
    this.message = message;
  }

  public final Map getHeaders() {
    return headers;
  }

  public final HttpRequest getRequest() {
    return request;
  }

}
