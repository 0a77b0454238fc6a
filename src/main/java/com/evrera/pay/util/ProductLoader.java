/*
 * Turns a comma-separated list of product numbers into plugin instances, keeping the input order.
 * Each number is looked up through PayUtils.findProductInfo. A product is kept only if its
 * optional plugin class can be loaded and its optional companion app is installed, and then
 * PayUtils.createPlugin builds the instance. Unknown or unavailable products are logged and
 * skipped, and an empty or null list gives an empty result.
 */
package com.evrera.pay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evrera.pay.core.PayUtils;
import com.evrera.pay.model.ProductInfo2;
import com.evrera.pay.plugin.PayPlugin;

import java.util.ArrayList;

public class ProductLoader {

	private static final String TAG = ProductLoader.class.getSimpleName();

	public static ArrayList<PayPlugin> parseProducts(String products) {
		ArrayList<PayPlugin> plugins = new ArrayList<PayPlugin>();

		if (!TextUtils.isEmpty(products)) {

			// Entries are not trimmed, so "01, 02" looks up " 02" with its leading space. Repeated
			// numbers yield repeated plugins.
			String[] proArray = products.split(",");

			for (String productNO : proArray) {
				ProductInfo2 productInfo = PayUtils.findProductInfo(productNO);

				if (productInfo != null) {

					boolean available = true;

					if (!TextUtils.isEmpty(productInfo.getClassName())) {
						Class pluginClass = DeviceAppInfo.loadClass(productInfo.getClassName());
						if (pluginClass == null) {
							available = false;
						}
					}

					available = available && isInstalled(productInfo);

					if (available) {

						PayPlugin productPlugin = PayUtils.createPlugin(productInfo);
						if (productPlugin != null) {
							plugins.add(productPlugin);
						} else {
							Logger.w(TAG, productNO + " : SDK不支持此产品号");
						}
					} else {
						Logger.w(TAG, productInfo.getName() + " : 未添加对应jar包");
					}

				} else {
					Logger.w(TAG, productNO + " : SDK不支持此产品号");
				}
			}
		}
		return plugins;
	}

	private static boolean isInstalled(ProductInfo2 productInfo) {

		// No package name means no companion app is required, so the check passes.
		boolean result = true;
		// 检查应用是否存在
		if (!TextUtils.isEmpty(productInfo.getPackageName())) {

			try {
				Context context = ContextUtil.getContext();
				PackageManager packageManger = context.getPackageManager();
				PackageInfo appInfo = packageManger.getPackageInfo(productInfo.getPackageName(), 0);
				if (appInfo == null) {
					result = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e(TAG, e.getMessage(), e);
				result = false;
			}

		}

		return result;
	}

}
