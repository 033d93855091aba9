/*
 * Fetches payment parameters for an order from the server's appWxPay endpoint and hands them to
 * IWXAPI.sendReq as a PayReq, showing toasts when the fetch or send fails. pay posts the work to a
 * new HandlerThread. pay1 builds a Handler on the main looper but calls its handleMessage directly
 * from a new thread that prepares its own Looper, so the work runs on that thread. Both go through
 * getOrderPayParam, which is synchronized so only one order fetch runs at a time.
 */
package com.welrovex.android.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welrovex.android.common.App;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class WxPayService {

	public static void pay1(final IWXAPI msgApi, final Context context,
			final String url, final String cookieStr) {
		final Handler ajaxHandler = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				String url = msg.getData().getString("url");
				PayReq req;
				try {
					req = WxPayService.getOrderPayParam(context, url);
				} catch (Exception e) {
					Toast.makeText(context, "获取订单支付信息失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					Log.e("Pay Exception", e.toString());
					return;
				}
				if (req == null) {
					return;
				}
				boolean b = msgApi.sendReq(req);
				if (b) {
					Toast.makeText(context, "成功!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "发起微信支付失败，您可能还没有安装微信，或微信版本太低",
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				Bundle data = new Bundle();
				data.putString("url", url);
				message.setData(data);
				Looper.prepare();
				ajaxHandler.handleMessage(message);
				Looper.loop();
			}
		}).start();
	}

	public static void pay(final IWXAPI msgApi, final Context context,
			final String url, final String cookieStr) {
		HandlerThread handlerThread = new HandlerThread("myHandlerThread");
		handlerThread.start();
		Handler handler = new Handler(handlerThread.getLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				PayReq req;
				try {
					req = WxPayService.getOrderPayParam(context, url);
				} catch (Exception e) {
					Toast.makeText(context, "获取订单支付信息失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					Log.e("Pay Exception", e.toString());
					return;
				}
				if (req == null) {
					return;
				}
				boolean b = msgApi.sendReq(req);
				// pay shows a toast only when sendReq returns false, while pay1 also shows one on
				// success.
				if (!b) {
					Toast.makeText(context, "发起微信支付失败，您可能还没有安装微信，或微信版本太低",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public synchronized static PayReq getOrderPayParam(Context context,
			String url) throws Exception {
		// The order id is everything after the first seven characters, so "abcdefg42" gives "42".
		String id = url.substring(7);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		String reqUrl =  "http://" + App.config.getDomain() + "/wx/order/appWxPay?order_id=" + id;
		Log.d("Login", reqUrl);
		HttpGet httGet = new HttpGet(reqUrl);
		HttpResponse response = httpClient.execute(httGet);
		// A non-200 status or a reply with success false shows a toast and returns null, and
		// callers then stop without a further message.
		if (response.getStatusLine().getStatusCode() == 200) {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			httpClient.getConnectionManager().shutdown();
			String strRes = sb.toString();
			Log.d("Req_Http", strRes);
			// The expected reply is {"success":true,"data":{...}} with appid, partnerid, prepayid,
			// package, noncestr, timestamp and sign in data. A missing key makes JSONObject throw,
			// and callers catch that and show the failure toast.
			JSONObject json = new JSONObject(strRes);
			boolean success = json.getBoolean("success");
			if (success) {

				JSONObject obj = json.getJSONObject("data");

				PayReq req = new PayReq();
				req.appId = obj.getString("appid");
				req.partnerId = obj.getString("partnerid");
				req.prepayId = obj.getString("prepayid");
				req.packageValue = obj.getString("package");
				req.nonceStr = obj.getString("noncestr");
				req.timeStamp = obj.getString("timestamp");
				req.sign = obj.getString("sign");
				// The checkArgs result is only logged; the request is returned whatever it
				// reports.
				boolean b = req.checkArgs();
				Log.d("Req", "req.checkArgs(): " + b);
				return req;
			} else {
				Toast.makeText(context, "获取订单支付信息失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			httpClient.getConnectionManager().shutdown();
			Toast.makeText(context, "获取订单支付信息失败，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
		return null;
	}
}
