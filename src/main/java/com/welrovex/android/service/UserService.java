/*
 * Parses a cookie string and stores the value of the cookie named GlobalConstant.COOKIE_KEY_WBTK
 * as the token in the shared App.userInfo, creating that object on first use.
 */
package com.welrovex.android.service;

import com.welrovex.android.common.App;
import com.welrovex.android.common.GlobalConstant;
import com.welrovex.android.common.UserInfo;

public class UserService {

	public static void monitorUser(String cookieStr) {
		if (cookieStr != null) {
			String[] cookieArray = cookieStr.split(";");
			if (cookieArray.length != 0) {
				for (String cookie : cookieArray) {
					String[] kv = cookie.split("=");
					// Only pairs that split into exactly two parts count, so "a=b=c" and "k=" are
					// both skipped.
					if (kv.length == 2) {
						if (kv[0].trim().equals(GlobalConstant.COOKIE_KEY_WBTK)) {
							if (App.userInfo == null) {
								App.userInfo = new UserInfo();
							}
							String token = kv[1].trim();
							if (!token.equals(App.userInfo.getWbtk())) {
								App.userInfo.setWbtk(token);
							}
						}
					}
				}
			}
		}
	}
}
