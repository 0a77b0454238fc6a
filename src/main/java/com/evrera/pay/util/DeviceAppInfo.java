/*
 * Reads facts about the host app and runtime through the context held by ContextUtil, so
 * ContextUtil.init must have run. Each lookup catches its expected failure and returns a neutral
 * value instead: 0 or an empty name for an unknown package, and null for a class that cannot be
 * loaded or a modulus that cannot be read. ProductLoader uses loadClass to test whether a plugin's
 * classes are present, and DeviceInfo uses hasPermission before reading phone and Wi-Fi data.
 */
package com.evrera.pay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 设备和程序信息读取、获取类
 * 
 * 
 */
public class DeviceAppInfo {

	private static final String TAG = DeviceAppInfo.class.getSimpleName();

	private DeviceAppInfo() {
	}

	/**
	 * 程序版本号
	 * 
	 * @return
	 */
	public static int getVersionCode() {
		int versionCode = 0;
		try {
			Context context = ContextUtil.getContext();
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
		}

		return versionCode;
	}

	/**
	 * 程序版本名
	 * 
	 * @return
	 */
	public static String getVersionName() {
		String versionName = "";
		try {
			Context context = ContextUtil.getContext();
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
		}

		return versionName;
	}

	/**
	 * 支持动态加载Class
	 * 
	 * @param className
	 * @return
	 */
	public static Class loadClass(String className) {

		Class result = null;
		try {
			result = Class.forName(className);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage(), e);
		}

		return result;
	}

	/**
	 * 判断是否已经获取对应权限
	 * 
	 * @param permission
	 * @return
	 */
	public static boolean hasPermission(String permission) {
		// Before API 23, permissions are granted at install time, so this check passes there
		// without asking the system.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		} 

		Context context = ContextUtil.getContext();
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 获取签名区域公钥Modulus部分
	 * 
	 * @return
	 */
	public static String getSignModulus() {
		try {
			Context context = ContextUtil.getContext();
			// Reads the first signing certificate of this app and takes the modulus out of its
			// public key's toString text.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

			Signature signature = pi.signatures[0];
			InputStream in = new ByteArrayInputStream(signature.toByteArray());
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Get the certificate
			X509Certificate cert = (X509Certificate) cf.generateCertificate(in);
			// Get the public key
			PublicKey publicKey = cert.getPublicKey();

			String publicKeyStr = publicKey.toString();

			int pos = -1;
			// Handles two toString layouts. "modulus: <value>" is cut at the next newline, and
			// "modulus=<value>" is cut at the first comma in the string. For example,
			// "{modulus=ab12,publicExponent=10001}" yields "ab12".
			if ((pos = publicKeyStr.indexOf("modulus: ")) < 0) {

				pos = publicKeyStr.indexOf("modulus=");

				String key = publicKeyStr.substring(pos + "modulus=".length(), publicKeyStr.indexOf(","));

				return key;
			} else {
				String key = publicKeyStr
						.substring(publicKeyStr.indexOf("modulus: ") + "modulus: ".length(), publicKeyStr.indexOf("\n", publicKeyStr.indexOf("modulus:")));

				return key;
			}
		} catch (CertificateException e) {
			Logger.e(TAG, e.getMessage(), e);
		} catch (NameNotFoundException e) {
			Logger.e(TAG, e.getMessage(), e);
		}
		// Reached only on certificate or package-lookup errors; other runtime exceptions propagate
		// to the caller.
		return null;
	}

}
