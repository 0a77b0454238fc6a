/*
 * Keeps process-wide settings in one static map shared by all callers. putConfig stores a value
 * and returns the value it replaced, and the getters read fixed keys back.
 */
package com.evrera.pay.util;

import java.util.HashMap;
import java.util.Map;

import com.evrera.pay.theme.ColorTheme;

/**
 * 系统配置存储
 * 
 * 
 */
public final class ConfigStore {

	private static Map configMap = new HashMap();

	// 添加配置
	public static String putConfig(String key, String value) {
		return (String) configMap.put(key, value);
	}

	// 获得SDK版本号
	public static String getVersion() {
		return "1";
	}

	// 获得SDK代码版本号
	public static int getVersionCode() {
		return ColorTheme.colorPrimary;
	}

	public static String getWxApi() {
		return (String) configMap.get("WXAPI");
	}

	/**
	 * A missing key yields an empty string rather than null.
	 */
	public static String getH5ReturnUrl() {
		String returnUrl = "";
		if (configMap.containsKey("upayH5PayRetUrl")) {
			returnUrl = (String) configMap.get("upayH5PayRetUrl");
		}
		return returnUrl;
	}

}
