/*
 * Base for tests that run the app against a real loopback HTTP server. Before each test it starts
 * ShopServer, points the domain meta-data at it and launches MainActivity; after each test it
 * stops the server. Helpers open the shell with a URL, feed link clicks to its WebViewClient and
 * poll for results that arrive from worker threads.
 */
package com.welrovex.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrovex.android.activity.H5ClientActivity;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Starts the shop-server stand-in on a free port, points the manifest's domain at it and runs the splash. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected HttpServer server;
	protected String domain;

	@Before
	public void startServer() throws Exception {
		startServer(Paths.get("stubs/shop-server"));
		// Clears requests left by an earlier test, so sentRequest sees only this test's requests.
		WXAPIFactory.sentRequests.clear();
	}

	/**
	 * Tests can call this again with another data folder after stopping the server, for example to
	 * serve a different version code.
	 */
	protected MainActivity startServer(Path dir) throws Exception {
		server = ShopServer.start(0, dir);
		domain = "localhost:" + server.getAddress().getPort();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo pi = pm.getPackageInfo("com.welrovex.android", PackageManager.GET_META_DATA);
		// Reinstalling the edited PackageInfo is what makes later reads of the domain meta-data
		// see this port.
		pi.applicationInfo.metaData.putString("domain", domain);
		shadowOf(pm).installPackage(pi);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	protected H5ClientActivity openShell(String url) {
		return Robolectric.buildActivity(H5ClientActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), H5ClientActivity.class).putExtra("url", url)).setup().get();
	}

	protected static void clickLink(H5ClientActivity shell, String url) {
		WebView webView = (WebView) shell.findViewById(R.id.webView);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	/** The oldest request handed to the WeChat stand-in, once there is one. */
	protected static BaseReq sentRequest() throws InterruptedException {
		return waitFor(() -> WXAPIFactory.sentRequests.isEmpty() ? null : WXAPIFactory.sentRequests.remove(0));
	}

	/** Runs the main looper until check gives a value other than null or false, for at most 10 s. */
	protected static <T> T waitFor(Supplier<T> check) throws InterruptedException {
		// 200 rounds with 50 ms sleeps give the 10 s cap; the looper is idled each round so that
		// handler posts from worker threads run.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = check.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
