/*
 * Builds the encrypted body and headers for one payment API call from a flat parameter map.
 * prepare() URL-encodes the non-empty parameters into a query string and seals it with a fresh AES
 * key through wrapSecret. It keeps that key for ResponseHandler, then builds headers whose fields
 * are encrypted with the same key and signed with a SHA-1 digest. getHeaders, getBody and getKey
 * return null until prepare has run.
 */
package com.evrera.pay.http;

import android.text.TextUtils;

import com.evrera.pay.core.PayConfig;
import com.evrera.pay.util.AesUtil;
import com.evrera.pay.util.AmountFormatter;
import com.evrera.pay.util.ContextUtil;
import com.evrera.pay.util.CryptoUtils;
import com.evrera.pay.util.DeviceInfo;
import com.evrera.pay.util.JsonUtils;
import com.evrera.pay.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SecureRequest {

  private static final String TAG = SecureRequest.class.getSimpleName();

  /**
   * Values are expected to be Strings: buildQueryString and prepare cast them, so any other value
   * type fails with a ClassCastException.
   */
  private Map params;

  /**
   * The per-request AES key, taken from the third segment of wrapSecret's output; ResponseHandler
   * uses it to decrypt the reply.
   */
  private String key;

  private Map headers;

  private String body;

  public SecureRequest(Map params) {
    this.params = params;
  }

  /**
   * Generates a new AES key and encrypts json with it. It then joins the key as processed by
   * encryptWithDefaultKey, the ciphertext and the plain key, which prepare splits on '|'. Any
   * exception is logged and null is returned.
   */
  private static String wrapSecret(String json) {
    String result = null;

    try {
      String key = AesUtil.generateKey();
      String encryptedData = AesUtil.encrypt(json, key);
      result = CryptoUtils.join(CryptoUtils.encryptWithDefaultKey(key),
          encryptedData, key);
    } catch (Exception e) {
      Logger.error(TAG, e.getMessage(), e);
    }

    return result;
  }

  /**
   * Must run after key is set. keyId goes out as plain text, and ssfe carries the key run through
   * rsaEncrypt with ContextUtil's public key. Every other header is AES-encrypted with key. Any
   * exception yields a null map, which prepare reports as false.
   */
  private Map buildHeader(Map safeMap) {
    Map map = null;

    try {

      String caId = ContextUtil.getPref("txcaid");
      if (TextUtils.isEmpty(caId)) {
        caId = PayConfig.defaultCaId;
      }
      // Sixteen random digits: the plain value enters the signature, and the header carries only
      // its ciphertext.
      String randomNum = CryptoUtils.randomDigits(16);
      String ssfe = CryptoUtils.rsaEncrypt(key,
          ContextUtil.getTxPublicKey());
      String randomEncrypt = AesUtil.encrypt(randomNum, key);
      // Four device identifiers joined by "||"; for example, the values a, b, c and d give
      // "a||b||c||d".
      StringBuffer equInfo = new StringBuffer();
      equInfo.append(AmountFormatter.nullToEmpty(DeviceInfo.getGeneratedDeviceId()));
      equInfo.append("||");
      equInfo.append(AmountFormatter.nullToEmpty(DeviceInfo.getAndroidId()));
      equInfo.append("||");
      equInfo.append(AmountFormatter.nullToEmpty(DeviceInfo.getImei()));
      equInfo.append("||");
      equInfo.append(AmountFormatter.nullToEmpty(DeviceInfo.getMacAddress()));
      String equInfoEncrypt = AesUtil.encrypt(equInfo.toString(),
          key);

      String safeChickJson = JsonUtils.toJsonString(safeMap);
      String safeChickEncrypt = AesUtil.encrypt(safeChickJson, key);

      // The signed text is caId, key, the plain device string, the JSON and randomNum,
      // concatenated in that order; reordering them changes the digest.
      String signStr = CryptoUtils.sha1(caId + key + equInfo
          + safeChickJson + randomNum);
      String signEncrypt = AesUtil.encrypt(signStr, key);

      new StringBuilder("[HTTP]:header参数明文== keyId::").append(caId);
      new StringBuilder("[HTTP]:header参数明文== randomNum::").append(randomNum);
      new StringBuilder("[HTTP]:header参数明文== ssfe::").append(ssfe);
      new StringBuilder("[HTTP]:header参数明文== equInfo::").append(equInfo);
      new StringBuilder("[HTTP]:header参数明文== safeChick::").append(safeChickJson);
      new StringBuilder("[HTTP]:header参数明文== sign::").append(signStr);

      Map<String, String> headerMap = new HashMap<String, String>();
      headerMap.put("keyId", caId);
      headerMap.put("randomNum", randomEncrypt);
      headerMap.put("", equInfoEncrypt);
      headerMap.put("ssfe", ssfe);
      headerMap.put("safeChick", safeChickEncrypt);
      headerMap.put("sign", signEncrypt);
      map = headerMap;

    } catch (Exception e) {

      Logger.error(TAG, e.getMessage(), e);
    }
    return map;
  }

  /**
   * Empty or null values are skipped; the others are encoded with URLEncoder and appended as
   * key=value pairs separated by '&', in the map's iteration order. An
   * UnsupportedEncodingException makes the whole result an empty string.
   */
  private String buildQueryString() {

    StringBuffer sb = new StringBuffer();

    try {
      new StringBuilder("").append(JsonUtils.toJsonString(this.params));

      Set<Map.Entry<String, String>> entrySet = this.params
          .entrySet();

      for (Map.Entry<String, String> entry : entrySet) {

        String key = entry.getKey();
        String value = entry.getValue();

        if (!TextUtils.isEmpty(value)) {
          String param = URLEncoder.encode(value, "");

          // The '&' is added only after something has been written, so the first pair has no
          // leading separator.
          if (!TextUtils.isEmpty(sb)) {
            sb.append("&");
          }
          sb.append(key).append("=").append(param);

          new StringBuilder("[HTTP]:请求参数明文 == ").append(key).append(":").append(param);
        } else {

          new StringBuilder("[HTTP]:请求参数明文 == ").append(key).append(":").append(value)
              .append(" //未添加到请求字段");
        }

      }

    } catch (UnsupportedEncodingException e) {

      Logger.error(TAG, e.getMessage(), e);

      return "";
    }

    return sb.toString();

  }

  public final boolean prepare() {

    boolean done = true;

    String queryString = buildQueryString();
    String data = wrapSecret(queryString);
    // The pipe is escaped because split takes a regex. Exactly three parts are required: part 1
    // becomes the body and part 2 becomes the key.
    String[] segs = data.split("\\|");
    if (segs.length != 3) {
      throw new IllegalArgumentException(
          "secret data split error . encodeData : " + data);
    }

    Map<String, String> headerParams = new HashMap<String, String>();
    // Header values are read under different names, for example terminalId becomes termId and
    // clientVersion becomes version; a missing entry gives a null value.
    headerParams.put("rpid", (String) params.get("rpid"));
    headerParams.put("termId", (String) params.get("terminalId"));
    headerParams.put("userId", (String) params.get("userId"));
    headerParams.put("version", (String) params.get("clientVersion"));
    headerParams.put("", "");

    // key must be assigned before buildHeader, which encrypts every field with it.
    this.key = segs[2];
    this.headers = buildHeader(headerParams);

    this.body = "secretData=" + segs[1];

    // body can never be null here, so the outcome depends only on whether buildHeader succeeded.
    if (headers == null || this.body == null) {
      new StringBuilder("HTTP Header : ").append(headers);
      new StringBuilder("HTTP Body   : ").append(this.body);
      done = false;
    }

    return done;

  }

  public final Map getHeaders() {
    return this.headers;
  }

  public final String getBody() {
    return this.body;
  }

  public final String getKey() {
    return this.key;
  }

}
