/*
 * Appends fixed app parameters (source, network state and a device id) to a URL.
 */
package com.welrovex.android.util;

import android.content.Context;

public class UrlUtil {

	/**
	 * @Description 添加app信息到url参数中
	 * @param url
	 * @return String
	 */
	public static String addAppParams(String url, Context context) {
		int netStatus = UserNetworkGeter.getNetworkState(context);
		// This picks the separator: "a?x=1" gets "&", while "a" gets "?".
		if (url.contains("?")) {
			url += "&";
		} else {
			url += "?";
		}

		url += "source=android&netStatus=" + netStatus + "&devUUID="
				+ Installation.id(context);

		return url;
	}
}
