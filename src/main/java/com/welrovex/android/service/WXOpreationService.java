/*
 * Sends requests through an IWXAPI from short-lived background threads: an authorization request
 * with a fixed scope and state, and a webpage share built from an encoded descriptor string. Each
 * method starts its own HandlerThread, posts one Runnable to its looper and quits the thread at
 * the end of that Runnable. Callers return at once, and the send happens off the calling thread.
 */
package com.welrovex.android.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.welrovex.android.util.Util;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

public class WXOpreationService {

	private static final String WEIXIN_SCOPE = "snsapi_userinfo";
	private static final String WEIXIN_STATE = "login_state";

	public static void wxlogin(final IWXAPI msgApi, final Context context,
			final String url) {
		final HandlerThread handlerThread = new HandlerThread("wxloginThread");
		handlerThread.start();
		Handler handler = new Handler(handlerThread.getLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = WEIXIN_SCOPE;
				req.state = WEIXIN_STATE;
				msgApi.sendReq(req);
				handlerThread.quit();
			}
		});
	}

	public static void share(final IWXAPI msgApi,
			final Context context, final String url) {
		final HandlerThread handlerThread = new HandlerThread("shareHandlerThread");
		handlerThread.start();
		Handler handler = new Handler(handlerThread.getLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					String iUrl = url;
					try {
						iUrl = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					// After URL decoding, the text after the first "::" holds five
					// "&&&&"-separated key====value pairs in a fixed order: type, share url,
					// picture url, title, description. The keys are ignored. For example,
					// "a::t====1&&&&u====page&&&&p====pic&&&&ti====Hi&&&&d====Text" gives type "1"
					// and title "Hi". Fewer fields throw an index exception, which the outer catch
					// logs.
					String param = iUrl.split("::")[1];
					String[] params = param.split("&&&&");
					String shareUrl = "";
					String picUrl = "";
					String title = "";
					String type = "";
					String desc = "";
					if (params != null && params.length > 0) {
						type = params[0].split("====")[1];
						shareUrl = params[1].split("====")[1];
						picUrl = params[2].split("====")[1];
						title = params[3].split("====")[1];
						desc = params[4].split("====")[1];
					}

					if (type != "") {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = shareUrl;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.description = desc;
						// Type "2" uses the description as both title and description.
						if (type.equals("2")) {
							msg.title = desc;
						} else {
							msg.title = title;
						}
						InputStream in = null;
						try {
							URL url = new URL(picUrl);
							URLConnection con = url.openConnection();
							con.connect();
							in = con.getInputStream();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The thumbnail is attached only when decoding yields a bitmap; otherwise
						// the message is sent without one.
						Bitmap thumb = BitmapFactory.decodeStream(in);
						if (in != null) {
							in.close();
						}
						if (thumb != null) {
							msg.thumbData = Util.bmpToByteArray(thumb, true);
						}

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The current time in milliseconds is appended to tag each request with
						// when it was sent.
						req.transaction = "shareWebpage"
								+ System.currentTimeMillis();
						req.message = msg;
						// Type "1" goes to a chat session, and any other non-empty type goes to
						// the timeline.
						if (type.equals("1")) {
							req.scene = SendMessageToWX.Req.WXSceneSession;
						} else {
							req.scene = SendMessageToWX.Req.WXSceneTimeline;
						}
						msgApi.sendReq(req);
					}
				} catch (Exception e) {
					Log.e("sendReq", "", e);
				}
				// This runs after the catch, so the thread also stops when parsing or sending
				// throws.
				handlerThread.quit();
			}
		});

	}
}
