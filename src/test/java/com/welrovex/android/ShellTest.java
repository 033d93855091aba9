/*
 * Exercises the web shell through its WebView: the start URL, JS bridge and cookie, back
 * navigation and the offline page, and routing of clicked links. It also covers share and login
 * links that send requests to WeChat, the bridge's toast and location answers, and which origins
 * get geolocation. Each test opens a fresh shell at the local server's root.
 */
package com.welrovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.welrovex.android.activity.H5ClientActivity;
import com.welrovex.android.common.App;
import com.welrovex.android.service.JsNativeService;
import com.welrovex.android.util.UrlUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShellTest extends AppTestBase {

	private H5ClientActivity shell;
	private WebView webView;

	private void open() {
		shell = openShell("http://" + domain);
		webView = (WebView) shell.findViewById(R.id.webView);
	}

	@Test
	public void shellLoadsUrlWithBridgeCookieOfflinePageAndBack() {
		open();
		assertEquals("http://" + domain, shadowOf(webView).getLastLoadedUrl());
		assertTrue(shadowOf(webView).getJavascriptInterface("BlyJs") instanceof JsNativeService);
		assertTrue(CookieManager.getInstance().getCookie("http://" + domain).contains("BLY_APP=Android"));

		// Two history entries give the WebView a page to go back to, so Back returns true and
		// calls goBack once.
		shadowOf(webView).pushEntryToHistory("http://" + domain);
		shadowOf(webView).pushEntryToHistory("http://" + domain + "/goods");
		assertTrue(shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());

		// Error code -2 is the WebViewClient host-lookup failure; the shell must load the bundled
		// offline page instead.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "http://" + domain);
		assertEquals("file:///android_asset/offline.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void linksAreRoutedByKind() {
		open();
		clickLink(shell, "http://" + domain + "/goods?id=7");
		String first = shadowOf(webView).getLastLoadedUrl();
		// A shop link gets source, a one-digit netStatus and a 36-character devUUID appended; 36
		// characters is the length of a UUID string.
		assertTrue(first, first.matches("http://" + domain + "/goods\\?id=7&source=android&netStatus=\\d&devUUID=[-0-9a-f]{36}"));
		clickLink(shell, "http://" + domain + "/goods?id=7");
		// Repeating the click leaves the last loaded URL unchanged, so the parameters are not
		// appended a second time.
		assertEquals(first, shadowOf(webView).getLastLoadedUrl());
		clickLink(shell, "http://elsewhere.invalid/page");
		// A foreign host is not loaded in the WebView but handed to another activity through an
		// intent carrying the URL.
		assertEquals(first, shadowOf(webView).getLastLoadedUrl());
		assertEquals(Uri.parse("http://elsewhere.invalid/page"), shadowOf(shell).getNextStartedActivity().getData());
		assertTrue(UrlUtil.addAppParams("http://h/weixin/pay?a=1", shell).startsWith("http://h/weixin/pay?a=1&source=android&"));

		clickLink(shell, "tel:10086");
		Intent dial = shadowOf(shell).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals(Uri.parse("tel:10086"), dial.getData());

		// Once the wbtk cookie is set, a click on a shop link must copy its value into
		// App.userInfo.
		CookieManager.getInstance().setCookie("http://" + domain + "/", "wbtk=token-1");
		clickLink(shell, "http://" + domain + "/cart");
		assertEquals("token-1", App.userInfo.getWbtk());
	}

	@Test
	public void shareLinksSendWebpageToChatOrTimeline() throws Exception {
		open();
		// The share parameters follow ::, with ==== between name and value and &&&& between pairs;
		// type 1 targets chat and type 2 the timeline.
		String params = "::type====1&&&&url====http://" + domain + "/goods/7&&&&pic====http://" + domain
				+ "/share.png&&&&title====Goods&&&&desc====Nice";
		clickLink(shell, "http://" + domain + "/sharefriend" + params);
		SendMessageToWX.Req req = (SendMessageToWX.Req) sentRequest();
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("http://" + domain + "/goods/7", req.message.mediaObject.webpageUrl);
		assertEquals("Goods", req.message.title);
		assertEquals("Nice", req.message.description);
		// The thumbnail must be non-empty, so the image named by pic has to be fetched from the
		// server.
		assertTrue(req.message.thumbData.length > 0);

		// This time the whole parameter string is URL-encoded, so the shell must decode it before
		// parsing; for the timeline, the description becomes the title.
		clickLink(shell, "http://" + domain + "/sharefriend" + URLEncoder.encode(params.replace("type====1", "type====2"), "UTF-8"));
		req = (SendMessageToWX.Req) sentRequest();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("Nice", req.message.title);
	}

	@Test
	public void wxLoginLinkSendsAuthRequest() throws Exception {
		open();
		clickLink(shell, "http://" + domain + "/wx_login");
		SendAuth.Req req = (SendAuth.Req) sentRequest();
		assertEquals("snsapi_userinfo", req.scope);
		assertEquals("login_state", req.state);
	}

	@Test
	public void jsBridgeToastsAndAnswersLocation() {
		open();
		JsNativeService bridge = (JsNativeService) shadowOf(webView).getJavascriptInterface("BlyJs");
		bridge.showMsg("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		// With no cached coordinates and no last known fix, getLoc must return the failure JSON
		// with errCode -1.
		App.latitude = null;
		App.longitude = null;
		assertEquals("{\"success\":false,\"errCode\":-1,\"errMsg\":\"获取地理位置失败\"}", bridge.getLoc());

		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(31.23);
		location.setLongitude(121.47);
		// Once a GPS fix is known, the bridge must answer from it even though App still holds no
		// coordinates.
		shadowOf((LocationManager) shell.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		assertEquals("{\"success\":true,\"errCode\":0,\"data\":{\"latitude\":31.23,\"longitude\":121.47}}", bridge.getLoc());
	}

	@Test
	public void geolocationIsGrantedToTheShopOnly() {
		open();
		List<Boolean> granted = new ArrayList<Boolean>();
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> granted.add(allow);
		// The same callback records one answer per prompt: true for the shop's origin and false
		// for the other one.
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://" + domain + "/", callback);
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://elsewhere.invalid/", callback);
		assertEquals(Arrays.asList(true, false), granted);
	}
}
