/*
 * Two helpers: one encodes a bitmap as PNG bytes, and one makes a blocking HTTP GET that returns
 * the whole body or null.
 */
package com.welrovex.android.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

	/**
	 * @Description 位图转为PNG字节
	 * @param recycle 转换后是否回收位图
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean recycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; the bitmap is recycled only
		// after compress has captured its bytes.
		bmp.compress(CompressFormat.PNG, 100, output);
		if (recycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * @Description GET请求
	 * @return 响应内容，失败时为 null
	 */
	public static byte[] httpGet(final String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status other than 200, even 204, gives null, the same as an I/O error, so
				// callers cannot tell the two apart.
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = con.getInputStream();
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					output.write(buf, 0, n);
				}
				return output.toByteArray();
			} finally {
				con.disconnect();
			}
		} catch (IOException e) {
			Log.e("httpGet", url, e);
			return null;
		}
	}
}
