/*
 * Sets up the shared app configuration from the manifest meta-data and then hands off to the web
 * shop. onCreate reads the domain, appId and partnerId values into a Config and stores it in the
 * static App.config, which H5ClientActivity later reads for its URL, cookies and WeChat app id.
 * After a two-second delay it opens the web screen at the configured domain and closes itself. The
 * handler field offers a second route to the same place, showing an update dialog first when
 * UpdateManager reports one.
 */
package com.welrovex.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.welrovex.android.activity.H5ClientActivity;
import com.welrovex.android.activity.LoginActivity;
import com.welrovex.android.common.App;
import com.welrovex.android.common.Config;
import com.welrovex.android.common.GlobalConstant;
import com.welrovex.android.common.UpdateInfo;
import com.welrovex.android.service.UpdateManager;
import com.welrovex.android.util.ConfigUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;

public class MainActivity extends Activity {

	private UpdateInfo info;
	private IWXAPI msgApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//获取配置属性
		String client_domain = ConfigUtils.getAppMeta(this,GlobalConstant.CONFIG_DOMAIN_NAME);
		String client_appid = ConfigUtils.getAppMeta(this,"appId");
		String client_partnerId = ConfigUtils.getAppMeta(this,"partnerId");
		
		Config config = new Config();
		config.setAppId(client_appid);
		config.setDomain(client_domain);
		config.setPartnerId(client_partnerId);
		// App.config is a static shared by other activities, so it must be set here before blyWeb
		// builds its URL from the domain.
		App.config = config;
		
		Log.d("Config", config.toString());
		
		try {
			test(this);
			
		}catch(IOException e) {
			Log.e("MainActivity test ", "", e);
		}

		// The runnable runs on the main thread after 2000 ms; calling finish() right after
		// starting the web screen removes this screen, so Back from the web page does not return
		// here.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				blyWeb(null);
				finish();
			}
		}, 2000);
	}
	
	private void test(Context context) throws IOException {
	}
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// When UpdateManager reports an update, only the notice dialog is shown and this screen
		// stays open; otherwise it goes straight to the web page and closes.
		public void handleMessage(Message msg) {
			// 如果有更新就提示
			UpdateManager updateManager = new UpdateManager(MainActivity.this);
			updateManager.setUpdateInfo(info);
			if (updateManager.isUpdate()) {
				updateManager.showNoticeDialog();
			} else {
				blyWeb(null);
				finish();
			}
		};
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	public void blyWeb(View view) {

		Intent intent = new Intent(this, H5ClientActivity.class);
		String url="http://"+App.config.getDomain();
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	public void entryUrl(View view) {
		
	}

	public void blyLogin(View view) {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Returns true only when a context is given, an active network exists and it reports itself
	 * available; a null context or no active network gives false.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

}
