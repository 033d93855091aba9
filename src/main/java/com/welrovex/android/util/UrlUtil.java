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
		// A URL containing "weixin" always gets "?" appended, even when it already has a query
		// string.
		if (url.contains("?") && !url.contains("weixin")) {
			url += "&";
		} else {
			url += "?";
		}

		// Parameter values are appended without URL encoding.
		url += "source=android&netStatus=" + netStatus + "&devUUID="
				+ Installation.id(context);

		return url;
	}
}
