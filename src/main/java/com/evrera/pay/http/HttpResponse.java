/*
 * Result of one call as the UmfHttpCallback hooks see it: the originating HttpRequest, a result
 * code, a message and a data map.
 */
package com.evrera.pay.http;

import java.util.Map;

public final class HttpResponse {

  private HttpRequest request;
  private String code;
  private String message;
  private Map data;

  public final void setRequest(HttpRequest request) {
    this.request = request;
  }

  public final void setCode(String code) {
    this.code = code;
  }

  public final void setData(Map data) {
    this.data = data;
  }

  /**
   * Success means exactly the code "0000"; a null code or any other text, including padded
   * variants, gives false.
   */
  public final boolean isSuccess() {
    return "0000".equals(code);
  }

  public final String getMessage() {
    return message;
  }

  public final void setMessage(String message) {
    this.message = message;
  }

  public final Map getData() {
    return data;
  }

  public final HttpRequest getRequest() {
    return request;
  }

}
