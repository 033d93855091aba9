/*
 * Hosts the shop's web pages in a WebView, starting from the URL passed in the "url" extra and
 * exposing JsNativeService to page scripts as "BlyJs". Every navigation goes through
 * shouldOverrideUrlLoading, which passes the page cookie to UserService and routes the link. Links
 * starting with "weixin" go to payment, "tel:" links to the dialer, links containing "sharefriend"
 * or "wx_login" to WeChat sharing or login, off-domain links to an outside viewer, and same-domain
 * links back into the WebView with app parameters added. In parallel, a worker thread fetches
 * update info and signals handler1 on the main thread, which may show an update dialog. Everything
 * depends on App.config having been set by MainActivity.
 */
package com.welrovex.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welrovex.android.R;
import com.welrovex.android.common.App;
import com.welrovex.android.common.UpdateInfo;
import com.welrovex.android.service.JsNativeService;
import com.welrovex.android.service.UpdateInfoService;
import com.welrovex.android.service.UpdateManager;
import com.welrovex.android.service.UserService;
import com.welrovex.android.service.WXOpreationService;
import com.welrovex.android.service.WxPayService;
import com.welrovex.android.util.UrlUtil;
import com.welrovex.android.util.Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class H5ClientActivity extends Activity {

	private LinearLayout layout;

	private String url;

	private WebView webView;

	private ProgressBar progressBar;

	private UpdateInfo info;

	@SuppressLint("JavascriptInterface")
	IWXAPI msgApi1;

	private CookieManager cookieManager = CookieManager.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		url = getIntent().getStringExtra("url");
		setContentView(R.layout.h5actvity);

		webView = (WebView) findViewById(R.id.webView);
		// The parent is kept so onDestroy can detach the WebView before destroying it.
		layout = (LinearLayout) webView.getParent();
		progressBar = (ProgressBar) findViewById(R.id.h5_progress_bar);
		progressBar.setVisibility(View.VISIBLE);

		webViewInit();

		// The API object is created without an app id and then registered with the configured one.
		msgApi1 = WXAPIFactory.createWXAPI(this, null);
		msgApi1.registerApp(App.config.getAppId());

		// The fetch runs off the main thread; info is written here and read by handler1 only after
		// sendEmptyMessage(0), so the message marks info as ready. On any exception the trace is
		// only printed and no message is sent, so no update dialog appears.
		new Thread() {
			public void run() {
				try {
					UpdateInfoService updateInfoService = new UpdateInfoService(
							H5ClientActivity.this);
					info = updateInfoService
							.getUpDateInfo();
					handler1.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	public void webViewInit() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.addJavascriptInterface(new JsNativeService(this), "BlyJs");
		String dir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		// Geolocation data goes in the app-private "database" directory.
		webSettings.setGeolocationDatabasePath(dir);

		webSettings.setDomStorageEnabled(true);

		// The cookie is set before loadUrl so the first request already carries the BLY_APP
		// marker.
		setCookie();

		webView.loadUrl(url);
		// 如果页面中链接，如果希望点击链接继续在当前browser中响应，
		// 而不是新开Android的系统browser中响应该链接，必须覆盖 webview 的 WebViewClient对象
		webView.setWebChromeClient(new WebChromeClient() {

			// The bar is made visible only in onCreate, so after the first load reaches 100 it
			// stays hidden for later page loads.
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				H5ClientActivity.this.setTitle(title);
			}

			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Location is granted only when the origin's authority equals the configured
				// domain, and retain is false, so the choice is not remembered.
				callback.invoke(origin, isShopUrl(origin), false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			// Always returns true, so the WebView never follows a link by itself; same-domain
			// pages are loaded explicitly below. The checks run in order, so a "weixin" URL that
			// also contains "sharefriend" is treated as a payment.
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				Log.d("URL", url);

				try {
					String cookieStr = cookieManager.getCookie(url);
					if (cookieStr != null) {
						UserService.monitorUser(cookieStr);
					}
					if (url.startsWith("weixin")) {
						IWXAPI msgApi = WXAPIFactory.createWXAPI(H5ClientActivity.this,
								App.config.getAppId());
						WxPayService.pay(msgApi, H5ClientActivity.this, url, cookieStr);
					} else if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);

					} else if (url.contains("sharefriend")) {
						IWXAPI msgApi = WXAPIFactory.createWXAPI(H5ClientActivity.this,
								App.config.getAppId());
						WXOpreationService.share(msgApi,
								H5ClientActivity.this, url);

					} else {
						if (url.contains("wx_login")) {
							IWXAPI msgApi = WXAPIFactory.createWXAPI(H5ClientActivity.this,
									App.config.getAppId());
							WXOpreationService.wxlogin(msgApi, H5ClientActivity.this,
									url);

						} else if (!isShopUrl(url)) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} else {
							view.loadUrl(UrlUtil.addAppParams(url, H5ClientActivity.this));
						}
						Log.i("App",App.toMsg());
					}

				} catch (Exception e) {
					// Any exception is logged and shown as a toast, and the method still returns
					// true, so the click is dropped.
					Log.e("shouldOverrideUrlLoading", "\u672a\u77e5\u9519\u8bef", e);
					Toast.makeText(H5ClientActivity.this, "\u672a\u77e5\u9519\u8bef", Toast.LENGTH_SHORT).show();
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error replaces the page with the bundled offline asset.
				webView.loadUrl("file:///android_asset/offline.html");
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				super.onFormResubmission(view, dontResend, resend);
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale,
					float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
			}
		});
	}

	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back steps through WebView history first; only when there is none does the default
		// handling close the activity.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onDestroy() {
		// The view is removed from its parent before destroy() so it is no longer attached when
		// torn down.
		if (layout != null && webView != null) {
			layout.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.h5activity_menu, menu);

		return true;
	}

	public void refreshWeb() {
		webView.reload();
	};

	public String getUrl() {
		return url;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			// The worker thread can finish after the user has left; the dialog is skipped then.
			if (isFinishing()) {
				return;
			}
			// 如果有更新就提示
			UpdateManager updateManager = new UpdateManager(H5ClientActivity.this);
			updateManager.setUpdateInfo(info);
			if (updateManager.isUpdate()) {
				updateManager.showNoticeDialog();
			}
		};
	};

	public void setHeader(String param,String value) {
	}

	private boolean isShopUrl(String url) {
		return App.config.getDomain().equals(Uri.parse(url).getAuthority());
	}

	public void setCookie() {
		CookieManager cookieManager = CookieManager.getInstance();
		// A null cookie string is treated as empty. BLY_APP=Android is added only if "BLY_APP"
		// appears nowhere in the string, so repeated calls do not duplicate it.
		String cookieStr = cookieManager.getCookie("http://" + App.config.getDomain());
		if(cookieStr == null) {
			cookieStr = "";
		}
		String key = "BLY_APP";
		if(!cookieStr.contains(key)) {
			cookieManager.setCookie("http://" + App.config.getDomain(), key+"=" + "Android");
		}
	}

	/**
	 * 向服务器请求订单支付参数
	 * 
	 * @param path 支付链接，第 7 个字符起为订单号
	 * @return 支付请求，失败时为 null
	 * @throws JSONException
	 */
	public PayReq getOrderPayParam(String path) throws JSONException {

		// Drops the first seven characters; for example, "weixin:88" gives order id "88". A path
		// shorter than seven characters throws StringIndexOutOfBoundsException.
		String order_id = path.substring(7);
		String url = "http://"+App.config.getDomain()+"/wx/order/appWxPay?order_id=" + order_id;

		byte[] buf = Util.httpGet(url);
		// A null or empty response body counts as a request failure: it shows a toast and returns
		// null.
		if (buf != null && buf.length > 0) {
			String content = new String(buf);
			Log.e("get server pay params:", content);

			// Malformed JSON or a missing "success" or "data" key throws JSONException to the
			// caller rather than returning null.
			JSONObject json = new JSONObject(content);
			boolean success = json.getBoolean("success");

			if (success) {

				JSONObject obj = json.getJSONObject("data");

				PayReq req = new PayReq();
				// The server's lowercase keys map one-to-one onto PayReq fields, with "package"
				// going into packageValue.
				req.appId = obj.getString("appid");
				req.partnerId = obj.getString("partnerid");
				req.prepayId = obj.getString("prepayid");
				req.packageValue = obj.getString("package");
				req.nonceStr = obj.getString("noncestr");
				req.timeStamp = obj.getString("timestamp");
				req.sign = obj.getString("sign");
				req.extData = "app data"; // optional

				Toast.makeText(H5ClientActivity.this, "\u6b63\u5e38\u8c03\u8d77\u652f\u4ed8",
						Toast.LENGTH_SHORT).show();
				return req;

			} else {
				// When success is false, the server's retmsg is logged and shown, and the method
				// falls through to return null; a missing retmsg throws instead.
				Log.d("PAY_GET", "\u8fd4\u56de\u9519\u8bef" + json.getString("retmsg"));
				Toast.makeText(H5ClientActivity.this,
						"\u8fd4\u56de\u9519\u8bef" + json.getString("retmsg"), Toast.LENGTH_SHORT)
						.show();
			}

		} else {
			Log.d("PAY_GET", "\u670d\u52a1\u5668\u8bf7\u6c42\u9519\u8bef");
			Toast.makeText(H5ClientActivity.this, "\u670d\u52a1\u5668\u8bf7\u6c42\u9519\u8bef",
					Toast.LENGTH_SHORT).show();
		}

		return null;
	}

}
