/*
 * Collects device identifiers and display data for the SDK, all read through the context held by
 * ContextUtil. The hardware readers replace unavailable values with fixed placeholders, fifteen
 * zeros for IMEI and IMSI and an all-zero MAC, so callers still get a string. getAndroidId is the
 * exception and may return empty or null. getGeneratedDeviceId mixes those readers with a random
 * UUID, hashes the result and caches it in preferences, and getTerminalId derives a short code
 * from a saved preference.
 */
package com.evrera.pay.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.util.Random;
import java.util.UUID;

/**
 * 设备信息读取
 * 
 * 
 */
public final class DeviceInfo {

	private static final String TAG = DeviceInfo.class.getSimpleName();

	private DeviceInfo() {

	}

	// 已保存的ID取后10位转换36进制码并补足7位，否则为 ZZZ + 4位随机码
	public static String getTerminalId() {
		// Missing or short IDs get "ZZZ" plus four random characters from 0-9 and A-Z. That code
		// is not saved, so each call yields a new one.
		String terminalId = ContextUtil.getPref("terminalId");
		if (TextUtils.isEmpty(terminalId) || terminalId.length() < 10) {
			Random rand = new Random();
			StringBuffer number = new StringBuffer(4);
			for (int i = 0; i < 4; i++) {
				final String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
				number.append(chars.charAt(rand.nextInt(chars.length())));
			}

			terminalId = "ZZZ" + number.toString();
		} else {

			// Uses the last ten characters, which must be decimal digits or Long.parseLong throws.
			// For example, "1234567890" becomes base-36 "kf12oi" and is left-padded to "0kf12oi".
			// Ten digits never need more than seven base-36 characters, so the result is always
			// seven long.
			int len = terminalId.length();
			String id = terminalId.substring(len - 10, len);
			terminalId = Long.toString(Long.parseLong(id), 36);
			StringBuffer number = new StringBuffer();
			terminalId = (terminalId == null) ? "" : terminalId;

			int fillLen = 7 - terminalId.length();

			for (int i = 0; i < fillLen; i++) {
				number.append("0");
			}

			terminalId = number.toString() + terminalId;
		}

		return terminalId;
	}

	/**
	 * 获取设备唯一ID
	 * 
	 * @return
	 */
	public static String getGeneratedDeviceId() {

		// Generated once and then reused from the "deviceId" preference, so the random UUID part
		// only produces a new ID after that preference is cleared.
		String deviceId = ContextUtil.getPref("deviceId");

		if (TextUtils.isEmpty(deviceId)) {
			String uuid = UUID.randomUUID().toString();
			uuid = uuid.replaceAll("-", "");

			// A null Android ID is concatenated as the text "null". The whole string goes through
			// CryptoUtils.sha1, and that result is what gets stored.
			deviceId = DeviceInfo.getImei() + DeviceInfo.getMacAddress().replace(":", "") + DeviceInfo.getAndroidId() + uuid;
			deviceId = CryptoUtils.sha1(deviceId);
			Logger.e(TAG, "生成自定义设备号:" + deviceId);
			ContextUtil.putPref("deviceId", deviceId);
		}

		return deviceId;

	}

	/**
	 * 取设备识别号
	 * 
	 * @return
	 */
	public static String getImei() {
		String deviceId = "";
		Context context = ContextUtil.getContext();
		try {
			// Without READ_PHONE_STATE the lookup is skipped and the placeholder is used.
			if (DeviceAppInfo.hasPermission(android.Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			Logger.w(TAG, e.getMessage());
		}
		deviceId = TextUtils.isEmpty(deviceId) ? "000000000000000" : deviceId;
		return deviceId;
	}

	/**
	 * 取SIM卡用户标识
	 * 
	 * @return
	 */
	public static String getImsi() {

		String subscriberId = "";
		Context context = ContextUtil.getContext();

		// There is no permission check here. A SecurityException or a null manager is caught by
		// the generic handler and leads to the placeholder.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = tm.getSubscriberId();
		} catch (Exception e) {
			Logger.w(TAG, e.getMessage());
		}
		subscriberId = TextUtils.isEmpty(subscriberId) ? "000000000000000" : subscriberId;

		return subscriberId;
	}

	/**
	 * MAC地址读取
	 * 
	 * @return
	 */
	public static String getMacAddress() {
		String mac = "";
		try {

			if (DeviceAppInfo.hasPermission(android.Manifest.permission.ACCESS_WIFI_STATE)) {
				Context context = ContextUtil.getContext();
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// Also skipped when no Wi-Fi service or connection info is available.
				if (wifi != null && wifi.getConnectionInfo() != null) {
					mac = wifi.getConnectionInfo().getMacAddress();
				}
			}
		} catch (Exception e) {
			Logger.w(TAG, e.getMessage());
		}
		mac = TextUtils.isEmpty(mac) ? "00:00:00:00:00:00" : mac;
		return mac;
	}

	/**
	 * ANDROID_ID
	 * 
	 * @return
	 */
	public static String getAndroidId() {

		String androidId = "";
		Context context = ContextUtil.getContext();

		try {
			ContentResolver cr = context.getContentResolver();
			androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage(), e);
		}

		return androidId;
	}

	/**
	 * 屏幕物理解析度
	 * 
	 * @return
	 */
	public static String getScreenSize() {

		String screenSize = "";

		Context context = ContextUtil.getContext();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Older releases lack Display.getSize, so width and height are read separately. Both paths
		// give "widthxheight", for example "1080x1920".
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			int height = display.getHeight();
			int width = display.getWidth();
			screenSize = width + "x" + height;
		} else {
			// 获取屏幕分辨率的方法
			Point pt = new Point();
			display.getSize(pt);
			screenSize = pt.x + "x" + pt.y;
		}

		return screenSize;
	}

}
