/*
 * Fetches the newest release from the configured domain over HTTP and maps the JSON data object
 * into an UpdateInfo. It throws IOException when there is no body or the success flag is false.
 */
package com.welrovex.android.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welrovex.android.common.App;
import com.welrovex.android.common.GlobalConstant;
import com.welrovex.android.common.UpdateInfo;
import com.welrovex.android.util.Util;

import java.io.IOException;

public class UpdateInfoService {

	private Context context;

	public UpdateInfoService(Context context) {
		this.context = context;
	}

	/**
	 * @Description 从服务器获取最新版本信息
	 */
	public UpdateInfo getUpDateInfo() throws IOException {
		// No port or scheme is added, so a domain such as localhost:8080 must carry its own port.
		String url = "http://" + App.config.getDomain() + GlobalConstant.URL_UPDATE_INFO;
		byte[] buf = Util.httpGet(url);
		if (buf == null) {
			throw new IOException("请求失败: " + url);
		}
		// A missing success key reads as false through getBooleanValue, so it becomes an
		// IOException carrying errorMsg, which may be null.
		JSONObject json = JSON.parseObject(new String(buf, "UTF-8"));
		if (!json.getBooleanValue("success")) {
			throw new IOException(json.getString("errorMsg"));
		}
		JSONObject data = json.getJSONObject("data");
		UpdateInfo info = new UpdateInfo();
		info.setVersionCode(data.getIntValue("versionCode"));
		info.setVersionName(data.getString("versionName"));
		info.setDescription(data.getString("description"));
		info.setUrl(data.getString("url"));
		return info;
	}
}
