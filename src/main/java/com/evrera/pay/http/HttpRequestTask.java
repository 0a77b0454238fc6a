/*
 * Builds a signed POST for one backend function and hands the outcome to a callback on the UI
 * thread. doInBackground merges the request's own parameters with fixed client fields and device
 * data. SecureRequest turns them into headers and a body, which postRequest sends, and
 * ResponseHandler decodes the reply into an HttpResponse with a code, message and parsed data.
 * onPostExecute attaches the original request and picks the callback's success or failure path.
 * Failures in sending, signing or decoding end as an HttpResponse with a local error code, not an
 * exception.
 */
package com.evrera.pay.http;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.evrera.pay.config.PayConfig;
import com.evrera.pay.util.AmountFormatter;
import com.evrera.pay.util.ConfigStore;
import com.evrera.pay.util.ContextUtil;
import com.evrera.pay.util.CryptoUtils;
import com.evrera.pay.util.DeviceAppInfo;
import com.evrera.pay.util.DeviceInfo;
import com.evrera.pay.util.IoUtils;
import com.evrera.pay.util.JsonUtils;
import com.evrera.pay.util.Logger;
import com.evrera.pay.util.RootDetector;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequestTask extends AsyncTask {

	final private static String TAG = HttpRequestTask.class.getSimpleName();

	/**
	 * May be null, in which case onPostExecute drops the result.
	 */
	private UmfHttpCallback callback;
	private HttpRequest request = null;

	public HttpRequestTask(HttpRequest request, UmfHttpCallback callback) {
		this.request = request;
		this.callback = callback;
	}

	/**
	 * data is null for every locally built error result; only a decoded reply passes its parsed
	 * map.
	 */
	private static HttpResponse buildResult(String code, String msg, Map data) {
		HttpResponse result = new HttpResponse();
		result.setCode(code);
		result.setMessage(msg);
		result.setData(data);
		return result;
	}

	/**
	 * Returns the body only for HTTP 200; any other status, or any exception while connecting,
	 * writing or reading, gives null, which doInBackground reports as code 1000.
	 */
	private static String postRequest(String urlStr, Map headers, String body) {

		HttpURLConnection connection = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			// Sockets for https URLs come from TlsSocketFactory; plain http connections skip it.
			if (null != connection && connection instanceof HttpsURLConnection){
				TlsSocketFactory factory = new TlsSocketFactory();
				((HttpsURLConnection) connection).setSSLSocketFactory(factory);
			}
			if (null != headers) {
				for (Map.Entry<String, String> header : ((Map<String, String>) headers).entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// These fixed properties are set after the caller's headers, so they replace any
			// caller header with the same name.
			connection.setRequestMethod("POST");
			connection.setReadTimeout(30 * 1000);
			connection.setConnectTimeout(15 * 1000);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/json");
			out = connection.getOutputStream();
			out.write(body.getBytes());
			out.flush();

			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				in = connection.getInputStream();
				// available() is only a sizing hint with 32 bytes as the floor; the buffer grows
				// as copyStream writes.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(32, in.available()));
				ContextUtil.copyStream(in, buffer);
				return new String(buffer.toByteArray());
			} else {
				return null;
			}
		} catch (Exception e) {
			Logger.logException(TAG, e.getMessage(), e);
		} finally {
			IoUtils.closeQuietly(out);
			IoUtils.closeQuietly(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		String verKey = ContextUtil.getPref("UmpverKey");
		if(TextUtils.isEmpty(verKey)){
			verKey="0";
		}
		// Request parameters go in first, so funCode and every fixed field below override a
		// same-named key from the caller.
		Map<String, String> paramterMap = new HashMap<String, String>();
		paramterMap.putAll(request.getParams());
		paramterMap.put("funCode", request.getFunCode());
		StringBuffer rpId = new StringBuffer();
		rpId.append("A");
		// The id is "A", then two base-36 numbers, then the terminal id; for example "0315" from
		// MMdd parses to 315 and prints as "8r", dropping the leading zero.
		rpId.append(Long.toString(Long.parseLong(ContextUtil.formatDate("MMdd")), 36));
		rpId.append(Long.toString(Long.parseLong(ContextUtil.formatDate("hhmmssSSS")), 36));
		rpId.append(DeviceInfo.getTerminalId());
		paramterMap.put("rpid", rpId.toString());
		paramterMap.put("appId", "YOUR_APP_ID");
		paramterMap.put("secretId", PayConfig.SECRET_ID);
		paramterMap.put("clientType", "1");
		paramterMap.put("confVersion", "2");
		paramterMap.put("channelId", "ump");
		paramterMap.put("umpKeyVersion", verKey);
		paramterMap.put("clientVersion","1");
		paramterMap.put("appverCode", String.valueOf(DeviceAppInfo.getVersionCode()));
		paramterMap.put("appverName", DeviceAppInfo.getVersionName());
		paramterMap.put("appConfigVersion", ConfigStore.getVersion());
		paramterMap.put("imei", DeviceInfo.getImei());
		paramterMap.put("imsi", DeviceInfo.getImsi());
		paramterMap.put("root", RootDetector.isRooted() ? "1" : "0");
		paramterMap.put("systemVersion", Build.VERSION.RELEASE);
		paramterMap.put("resolution", DeviceInfo.getScreenSize());
		paramterMap.put("devModel", AmountFormatter.nullToEmpty(Build.MODEL));
		paramterMap.put("manufacturer", AmountFormatter.nullToEmpty(Build.MANUFACTURER));
		paramterMap.put("deviceId", DeviceInfo.getGeneratedDeviceId());
		paramterMap.put("androidId", DeviceInfo.getAndroidId());
		paramterMap.put("wlanmac", DeviceInfo.getMacAddress().replace(":", ""));
		paramterMap.put("clientMD5", CryptoUtils.md5(DeviceAppInfo.getSignModulus()));

		SecureRequest secureRequest = new SecureRequest(paramterMap);

		HttpResponse result = null;

		// A false prepare means no headers or body could be built, so nothing is sent.
		if (secureRequest.prepare()) {
			// The umfpay.gateway system property overrides the gateway URL; otherwise the built-in
			// default is used.
			String bundleData = postRequest(System.getProperty("umfpay.gateway", "http://203.0.113.10:80//wfPay/bussinessApi"), secureRequest.getHeaders(), secureRequest.getBody());
			new StringBuilder("[HTTP] responseStr: ").append(bundleData);
			if (TextUtils.isEmpty(bundleData)) {
				result = buildResult("1000", "网络错误", null);
			} else {
				ResponseHandler rh = new ResponseHandler(secureRequest, bundleData);
				if (rh.handle()) {
					Map returnMap = JsonUtils.parseJsonToMap(rh.getPlainBody());
					// retCode and retMsg are read from the JSON that ResponseHandler returns as
					// the plain body, and the whole map also becomes the result data.
					result = buildResult((String) returnMap.get("retCode"), (String) returnMap.get("retMsg"), returnMap);
				} else if (!TextUtils.isEmpty(rh.getMessage())) {
					result = buildResult(rh.getResultCode(), rh.getMessage(), null);
				} else {
					result = buildResult("1002", "数据错误", null);
				}
			}
		} else {
			result = buildResult("1002", "请求数据错误", null);
		}
		return result;
	}

	/**
	 * AsyncTask calls this on the main thread with doInBackground's return value, so callbacks may
	 * touch the UI.
	 */
	@Override
	protected void onPostExecute(Object objResult) {
		HttpResponse result = (HttpResponse) objResult;
		super.onPostExecute(result);
		if (null != callback) {
			try {
				result.setRequest(request);
				if (result.isSuccess()) {
					// A true from the filter means the callback has taken the result, so
					// doHttpSuccess is skipped.
					if (!callback.httpCallAfterFilter(result)) {
						callback.doHttpSuccess(request.getToken(), request, result);
					}
				} else {
					callback.doHttpFailed(result);
				}
			} catch (Exception e) {
				// Exceptions thrown by the callback are logged and swallowed so they do not escape
				// into the main thread.
				Logger.logException(TAG, e.getMessage(), e);
			}
		}
	}
}
