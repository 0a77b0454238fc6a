/*
 * Turns a raw JSON reply into a result code, a message and a decrypted body for a SecureRequest.
 * handle() reads the fields and decrypts the sign with the request's key. It then compares the
 * sign to a SHA-1 of body plus randomNum, and only a verified reply with code "0000" has its body
 * decrypted. A failed check clears the stored CA id and the certificate file and reports "400",
 * and any exception also reports "400". The getters return the results of the last handle() call
 * and are null before the first one.
 */
package com.evrera.pay.http;

import android.text.TextUtils;

import com.evrera.pay.util.AesUtil;
import com.evrera.pay.util.ContextUtil;
import com.evrera.pay.util.CryptoUtils;
import com.evrera.pay.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <b>Description: </b>处理HTTP Response
 */

public class ResponseHandler {

  private static final String TAG = ResponseHandler.class.getSimpleName();

  /**
   * Supplies the AES key, so prepare() must already have run on it before handle uses it.
   */
  private SecureRequest request;

  private String resultCode;
  private String message;
  private String rawBody;

  private String plainBody;

  public ResponseHandler(SecureRequest request, String rawBody) {
    this.request = request;
    this.rawBody = rawBody;
  }

  /**
   * Null or empty input gives an empty string. Otherwise the hex digits become bytes and then
   * text, and an encoding failure also gives an empty string.
   */
  private static String decodeHex(String hex) {
    String ret;
    if (TextUtils.isEmpty(hex)) {
      ret = "";
    } else {
      try {
        ret = new String(CryptoUtils.hexToBytes(hex), "");
      } catch (UnsupportedEncodingException e) {
        Logger.error(TAG, e.getMessage(), e);
        ret = "";
      }
    }
    return ret;
  }

  /**
   * data is a hex string that is turned into bytes and decrypted by AesUtil with key; any
   * exception propagates to the catch in handle.
   */
  private static String decrypt(String key, String data)
      throws UnsupportedEncodingException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    return AesUtil.decrypt(key,
        CryptoUtils.hexToBytes(data));
  }

  private void setResult(String resultCode, String message, String content) {

    this.resultCode = resultCode;
    this.message = message;
    this.plainBody = content;
  }

  public final boolean handle() {
    boolean result = false;
    // A null or empty body skips all parsing: the fields keep their previous values and the method
    // returns false.
    if (!TextUtils.isEmpty(this.rawBody)) {
      String httpBody = this.rawBody;
      JSONTokener jsonParser = new JSONTokener(httpBody);
      try {

        JSONObject resultObj = new JSONObject(jsonParser);
        String resultCode = null;
        if (resultObj.has("")) {
          resultCode = decodeHex(resultObj.getString(""));
        }

        String message = null;
        if (resultObj.has("")) {
          message = decodeHex(resultObj.getString(""));
        }
        String body = null;
        if (resultObj.has("body")) {
          body = resultObj.getString("body");
        }

        if (resultObj.has("sessionId")) {
          decrypt(request.getKey(), resultObj.getString("sessionId"));
        }

        String randomNum = null;
        if (resultObj.has("randomNum")) {
          randomNum = resultObj.getString("randomNum");
        }

        String recvSign = null;
        if (resultObj.has("sign")) {
          String sign = resultObj.getString("sign");

          recvSign = decrypt(request.getKey(), sign);
        }

        String certId = null;
        if (resultObj.has("certId")) {
          certId = decodeHex(resultObj.getString("certId"));
        }

        // This branch checks the body as a certificate and saves it together with certId only when
        // it verifies; in either case no plain body is set.
        if ("".equals(resultCode)) {
          Logger.info(TAG, "CA证书需要更新");
          ContextUtil contextUtil = new ContextUtil();
          boolean success = ContextUtil.verifyCertificate(body);
          if (success) {
            contextUtil.saveCertificate(body, certId);
          } else {
            Logger.info(TAG, "" + certId);
          }
          setResult(resultCode, message, null);
        } else {
          boolean verified = false;
          // All three values are required: body, randomNum and the decrypted sign. If any is
          // missing, verified stays false and the reset path below runs.
          if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(randomNum) &&
              !TextUtils.isEmpty(recvSign)) {
            // Example: body "AB" and randomNum "12" are hashed as "AB12", and the hex digest must
            // equal recvSign, ignoring case.
            verified = CryptoUtils.sha1(body + randomNum).equalsIgnoreCase(recvSign);
          }

          if (verified) {

            // Only a verified success code has its body decrypted; a verified error code keeps the
            // server's message and no body.
            if ("0000".equals(resultCode)) {

              String plainTexts = decrypt(request.getKey(), body);

              setResult(resultCode, message, plainTexts);

            } else {
              setResult(resultCode, message, null);
            }

          } else {
            // 请求失败，重置CA ID
            ContextUtil.putPref("txcaid", "");
            // The stored id and the certificate file are both cleared together.
            File certFile = ContextUtil.getCertFile("");
            if (certFile.exists()) {
              certFile.delete();
            }

            // The code "400" with an empty message marks a failed verification; the catch below
            // sets the same result for parse or crypto errors.
            setResult("400", "", null);

          }

        }

        new StringBuilder("[HTTP Response] body : ").append(this.plainBody);

      } catch (Exception e) {
        Logger.error(TAG, e.getMessage(), e);
        setResult("400", "", null);
      }

      // The result depends only on the final code, so true means a verified reply whose code is
      // "0000".
      result = "0000".equals(this.resultCode);

    }

    return result;

  }

  public final String getPlainBody() {
    return this.plainBody;
  }

  public final String getResultCode() {
    return this.resultCode;
  }

  public final String getMessage() {
    return this.message;
  }

}
