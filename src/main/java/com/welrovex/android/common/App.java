/*
 * Public static fields that hold shared app state: config, user, current order number and
 * location. toMsg() prints all five.
 */
package com.welrovex.android.common;

public class App {
	
	public static Config config;
	public static UserInfo userInfo;
	public static String currentOrderSn;
	public static Double latitude;
	public static Double longitude;

	public static String toMsg ()
	{
		return String.format("{config=%s, userInfo=%s, currentOrderSn=%s, latitude=%s, longitude=%s}", config, userInfo, currentOrderSn, latitude, longitude);
	}

}
