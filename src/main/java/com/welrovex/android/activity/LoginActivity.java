/*
 * Lets a user sign in with a mobile number and password. login() checks the input on the UI
 * thread, then a worker thread calls doLogin2(), which sends both values as query parameters in an
 * HTTP GET to the domain named in the app's meta-data. On success doLogin2() saves the returned
 * user fields to shared preferences and copies the HttpClient's cookies into the WebView
 * CookieManager. The activity then opens H5ClientActivity at the orig_url passed by the launching
 * intent, or at the domain root.
 */
package com.welrovex.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welrovex.android.R;
import com.welrovex.android.common.GlobalConstant;
import com.welrovex.android.util.ConfigUtils;
import com.welrovex.android.util.DateTools;
import com.welrovex.android.util.RegexUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginActivity extends Activity {

	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Process-wide WebView cookie store. doLogin2 clears it before the request and fills it after
	 * a successful one, so WebView pages for the configured host send the login cookies.
	 */
	private CookieManager cookieManager = CookieManager.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
	}
	
	/**
	 * Click handler for the login button. The checks run in order and only the first failing one
	 * shows a prompt; for example, an empty number stops before the phone regex runs. Only input
	 * that passes every check starts the worker thread.
	 */
	@SuppressLint("HandlerLeak") 
	public void login(View v){
		
		String mobile = ((EditText)findViewById(R.id.edt_mobile)).getText().toString();
		String pwd = ((EditText)findViewById(R.id.edt_pwd)).getText().toString();
		if(mobile==null || mobile.equals("")){
			show("请输入手机号码");
		}else if(!RegexUtils.isPhone(mobile)){
			show("请输入正确的手机号码");
		}else if(pwd==null || pwd.length()<6){
			show("请输入不少于6位的密码");
		}else if(RegexUtils.isChinese(pwd)){
			show("密码不能包含中文字符");
		}else{
			// handleMessage is called directly from the worker thread below rather than through
			// sendMessage, so the blocking network call in doLogin2 and the follow-up calls run
			// off the UI thread.
			final Handler loginHandler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					Bundle bundle = msg.getData();
					// The key "moble" must match the one the worker thread puts in the Bundle.
					String mobile = bundle.getString("moble");
					String pwd = bundle.getString("pwd");
					try {
						
						com.welrovex.android.common.Message r = doLogin2(mobile, pwd);
						if(r.isSuccess()){
							show("登录成功: " + r.getData());
							Intent intent = new Intent(LoginActivity.this, H5ClientActivity.class);
							String url = getIntent().getStringExtra("orig_url");
							if(url == null){
								url = "http://" + ConfigUtils.getAppMeta(LoginActivity.this, GlobalConstant.CONFIG_DOMAIN_NAME) + "/";
							}
							intent.putExtra("url",url);
							startActivity(intent);
						}else{
							// On failure this shows either the server's data text or, for a
							// non-200 status, the fixed request-failed text.
							show(r.getData().toString());
						}
					} catch (IOException e) {
						show(e.getMessage());
						Log.e("Login", e.toString());
					}
					super.handleMessage(msg);
				}
			};
			
			new Thread(new Runnable(){

				@Override
				public void run() {
					// This is android.os.Message, not the app's own Message class used for login
					// results.
					Message message = new Message(); 
					Bundle data = new Bundle();
					data.putString("moble", mobile);
					data.putString("pwd", pwd);
					message.setData(data);
					// prepare() gives the worker thread a looper, which Toast needs when show() is
					// called from it. loop() then processes that queue and does not return until
					// the looper quits.
					Looper.prepare(); // 1. 初始化Looper
					loginHandler.handleMessage(message);
					Looper.loop(); // 2.启动Looper

				}}).start();
		}
	}
	
	/**
	 * Older variant that returns the server's data string as the key and stores nothing. login()
	 * calls doLogin2 instead.
	 */
	public com.welrovex.android.common.Message doLogin(String mobile, String pwd) throws IOException{
		HttpClient httpClient = new DefaultHttpClient(); 
		String path = "http://" + ConfigUtils.getAppMeta(this, GlobalConstant.CONFIG_DOMAIN_NAME) + "/doLogin?account="+URLEncoder.encode(mobile, "UTF-8")+"&pwd="+URLEncoder.encode(pwd, "UTF-8");
		Log.d("Login", "doLogin account=" + mobile);
		HttpGet httGet = new HttpGet(path); 
		
		HttpResponse response = httpClient.execute(httGet); 
		// Only status 200 reads the body; any other status returns the fixed failure message.
		if(response.getStatusLine().getStatusCode() == 200) { 
	        BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8")); 
	        String line = null; 
	        StringBuilder sb = new StringBuilder(); 
	        // readLine drops line breaks, so a multi-line body is joined into one string before
	        // JSON parsing.
	        while((line = br.readLine()) != null){ 
	                sb.append(line); 
	        } 
	        httpClient.getConnectionManager().shutdown();
	        String resp = sb.toString();
	        Log.d("Login", resp);
	        JSONObject json = JSON.parseObject(resp);
	        // fastjson's getBooleanValue treats a missing success field as false, so that case
	        // takes the failure branch.
	        if(json.getBooleanValue("success")){
	        	String key = json.getString("data");
	        	return com.welrovex.android.common.Message.success(key);
	        }else{
	        	return com.welrovex.android.common.Message.fail(json.getString("data"));
	        }
		}
		return com.welrovex.android.common.Message.fail("请求失败");
	}
	
	public com.welrovex.android.common.Message doLogin2(String mobile, String pwd) throws IOException{
		// Clearing the cookies first means the WebView ends up holding only the cookies from this
		// login's response.
		CookieSyncManager.createInstance(this);
		
		//清除cookie
		removeCookie(this);

		DefaultHttpClient httpClient = new DefaultHttpClient(); 
		String path = "http://" + ConfigUtils.getAppMeta(this, GlobalConstant.CONFIG_DOMAIN_NAME) + "/doLogin?account="+URLEncoder.encode(mobile, "UTF-8")+"&pwd="+URLEncoder.encode(pwd, "UTF-8");
		Log.d("Login", "doLogin account=" + mobile);
		HttpGet httGet = new HttpGet(path); 
		
		HttpResponse response = httpClient.execute(httGet); 
		if(response.getStatusLine().getStatusCode() == 200) { 
	        BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8")); 
	        String line = null;
	        StringBuilder sb = new StringBuilder(); 
	        while((line = br.readLine()) != null){ 
	                sb.append(line); 
	        } 
	        httpClient.getConnectionManager().shutdown();
	        String resp = sb.toString();
	        Log.d("Login", resp);
	        JSONObject json = JSON.parseObject(resp);
	        if(json.getBooleanValue("success")){
	        	// On success, data is an object holding the key and profile fields, unlike doLogin
	        	// where it is a plain string.
	        	JSONObject data = json.getJSONObject("data");
	        	SharedPreferences sp = getSharedPreferences(GlobalConstant.SP_STORE_NAME, Context.MODE_PRIVATE);
	        	String key = data.getString("key");
	        	String nickname = data.getString("nick_name");
	        	String headerImg = data.getString("header_img");
	        	String wxOpenId = data.getString("wx_open_id");
	        	
	        	SharedPreferences.Editor editor = sp.edit();
				// key is stored without a null check. The three optional fields are written only
				// when present, so an earlier stored value survives when the server omits one.
				editor.putString(GlobalConstant.SP_STORE_U_ID, key);
				if(nickname != null)
					editor.putString(GlobalConstant.SP_STORE_U_NICK_NAME, nickname);
				if(headerImg != null)
					editor.putString(GlobalConstant.SP_STORE_U_HEADER_IMG, headerImg);
				if(wxOpenId != null)
					editor.putString(GlobalConstant.SP_STORE_U_WX_OPEN_ID, wxOpenId);
				editor.putString(GlobalConstant.SP_STORE_LAST_LOGIN_TIME, DateTools.dateFormat(new Date()));
				// commit() blocks until the values are written; here it runs on the worker thread.
				editor.commit();
				
				// 将HttpClient获得的cookie同步到WebView
				CookieStore mCookieStore = httpClient.getCookieStore();   
		        List<Cookie> cookies = mCookieStore.getCookies(); 
		        if (cookies.isEmpty()) {  
		            Log.d("Cookie", "Cookies为空");
		        } else {  
		        	String host = ConfigUtils.getAppMeta(this, GlobalConstant.CONFIG_DOMAIN_NAME);
		        	for (int i = 0; i < cookies.size(); i++) {  
		        		Cookie cookie = cookies.get(i);
		        		Log.d("Cookie", cookie.getName());
		        		String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + host; 
		        		cookieManager.setCookie("http://"+host+"/", cookieString);
		        	}  
		        }
	        	
	        	return com.welrovex.android.common.Message.success(key);
	        }else{
	        	return com.welrovex.android.common.Message.fail(json.getString("data"));
	        }
		}

		return com.welrovex.android.common.Message.fail("请求失败");
	}
	
	public void show(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Sets one fixed uid cookie for url and asks CookieSyncManager to flush it.
	 */
	public  void synCookies(Context context, String url){
        // Cookie数据缓存
        CookieSyncManager.createInstance(context);
        cookieManager.setCookie(url, "uid=1243432");
        //让CookieSyncManager获得cookie
        CookieSyncManager.getInstance().sync();
    }
	
	/**
	 * Clears every WebView cookie, not just this host's, then syncs so the removal is persisted.
	 */
	public void removeCookie(Context context)
    {
        CookieSyncManager.createInstance(context);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
	
}
