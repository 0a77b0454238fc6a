/*
 * Four hooks around an HTTP call: before sending, on a completed response, on failure, and after
 * finishing; each returns a boolean.
 */
package com.evrera.pay.http;

public interface UmfHttpCallback {

  /*
   * 发送HTTP请求前回调
   */
  boolean httpCallPreFilter(HttpRequest request);

  /*
   * HTTP成功回调
   */
  boolean doHttpSuccess(String token, HttpRequest request, HttpResponse response);

  /*
   * HTTP失败回调
   */
  boolean doHttpFailed(HttpResponse response);

  /*
   * HTTP结束回调
   */
  boolean httpCallAfterFilter(HttpResponse response);

}
