/*
 * Default UmfHttpCallback tied to a pay activity. When a call fails, or completes with a
 * non-success code, it shows the server's message as a short Toast, but only while the activity is
 * still open. All four hooks return false.
 */
package com.evrera.pay.http;

import android.widget.Toast;

import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.util.ContextUtil;

public class DefaultHttpCallback implements UmfHttpCallback {

  private static final String TAG = DefaultHttpCallback.class.getSimpleName();
  /**
   * May be null; both result hooks check it and isFinish() before showing anything.
   */
  private UmfPayActivity activity;

  public DefaultHttpCallback(UmfPayActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean httpCallPreFilter(HttpRequest request) {
    return false;
  }

  @Override
  public boolean doHttpFailed(HttpResponse response) {

    // show Toast
    if (activity != null && !activity.isFinish()) {
      String message = response.getMessage();
      // The Toast is built on ContextUtil's context; the stored activity is used only for the
      // finished check.
      Toast.makeText(ContextUtil.getContext(), message, Toast.LENGTH_SHORT)
          .show();
    } else {
      new StringBuilder("warring : doHttpFailed activity finished :").append(response);
    }

    return false;
  }

  @Override
  public boolean doHttpSuccess(String token, HttpRequest request,
      HttpResponse response) {

    // show Toast
    if (activity != null && !activity.isFinish()) {
      // A completed call whose code is not "0000" still arrives here, so its message is toasted as
      // well; a success shows nothing.
      if (!response.isSuccess()) {
        String message = response.getMessage();
        Toast.makeText(ContextUtil.getContext(), message, Toast.LENGTH_SHORT)
            .show();
      }
    } else {
      new StringBuilder("warring : doHttpSuccess activity finished :").append(response);
    }

    return false;
  }

  @Override
  public boolean httpCallAfterFilter(HttpResponse response) {
    return false;
  }

}
