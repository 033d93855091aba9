/*
 * Exposes two methods to JavaScript in a WebView: one shows a short toast with text from the page,
 * and the other returns the last known GPS position as a JSON string. The position is cached in
 * App's static latitude and longitude fields, so a later call still answers with the old fix when
 * no new one is available.
 */
package com.welrovex.android.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.welrovex.android.common.App;

public class JsNativeService {

	private Context mContext;

	public JsNativeService(Context context) {
		this.mContext = context;
	}

	@JavascriptInterface
	public void showMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public String getLoc() {
		String rs;
		Location location = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE))
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			App.latitude = location.getLatitude();
			App.longitude = location.getLongitude();
		}
		if (App.latitude == null || App.longitude == null) {
			rs = "{\"success\":false,\"errCode\":-1,\"errMsg\":\"获取地理位置失败\"}";
		} else {
			String loc = "{\"latitude\":" + App.latitude + ",\"longitude\":"
					+ App.longitude + "}";
			// With latitude 31.2 and longitude 121.5, the format fills %s to give
			// {"success":true,"errCode":0,"data":{"latitude":31.2,"longitude":121.5}}.
			rs = "{\"success\":true,\"errCode\":0,\"data\":%s}";
			rs = String.format(rs, loc);
		}
		return rs;
	}

}
