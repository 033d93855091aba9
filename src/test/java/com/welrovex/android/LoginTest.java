/*
 * Drives login end to end. A helper opens the login screen from MainActivity, fills in mobile and
 * password and submits. The tests check three outcomes: a valid account saves user fields, sets
 * the cookie and opens the shell; bad input is rejected locally; and a server refusal shows its
 * reason and saves nothing.
 */
package com.welrovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.welrovex.android.activity.H5ClientActivity;
import com.welrovex.android.activity.LoginActivity;
import com.welrovex.android.common.GlobalConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	private LoginActivity login(String mobile, String pwd) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.blyLogin(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		((EditText) login.findViewById(R.id.edt_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(pwd);
		login.login(null);
		return login;
	}

	@Test
	public void loginStoresUserAndCookieThenOpensShell() throws Exception {
		LoginActivity login = login("13800138000", "secret123");
		// Login finishes on another thread, so the test polls until the next activity is started.
		Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
		assertEquals(H5ClientActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://" + domain + "/", next.getStringExtra("url"));

		SharedPreferences sp = login.getSharedPreferences(GlobalConstant.SP_STORE_NAME, 0);
		String key = sp.getString(GlobalConstant.SP_STORE_U_ID, null);
		// The server's key is a UUID with the dashes removed, hence 32 characters.
		assertEquals(32, key.length());
		assertEquals("小明", sp.getString(GlobalConstant.SP_STORE_U_NICK_NAME, null));
		// The expected values are the nick_name and wx_open_id that the server returns from the
		// accounts.csv row for this number.
		assertEquals("o-wx-13800138000", sp.getString(GlobalConstant.SP_STORE_U_WX_OPEN_ID, null));
		assertTrue(sp.contains(GlobalConstant.SP_STORE_LAST_LOGIN_TIME));
		// The cookie must hold the same key as the stored user id, which ties the Set-Cookie
		// header to the saved user.
		assertTrue(CookieManager.getInstance().getCookie("http://" + domain + "/").contains("wbtk=" + key));
		assertEquals("登录成功: " + key, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formRefusesBadInput() {
		// Each row holds a mobile number, a password and the expected toast: an empty mobile, a
		// malformed number, a five-character password, and a password containing Han characters.
		String[][] cases = {
				{ "", "secret123", "请输入手机号码" },
				{ "12345", "secret123", "请输入正确的手机号码" },
				{ "13800138000", "12345", "请输入不少于6位的密码" },
				{ "13800138000", "密码secret", "密码不能包含中文字符" } };
		for (String[] c : cases) {
			LoginActivity login = login(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// No activity may be started for a rejected form.
			assertNull(shadowOf(login).getNextStartedActivity());
		}
	}

	@Test
	public void wrongPasswordToastsServerReason() throws Exception {
		LoginActivity login = login("13800138000", "wrong-pass");
		waitFor(() -> ShadowToast.showedToast("账号或密码错误"));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(login.getSharedPreferences(GlobalConstant.SP_STORE_NAME, 0).getString(GlobalConstant.SP_STORE_U_ID, null));
	}
}
