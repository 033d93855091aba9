package com.welrovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.welrovex.android.activity.H5ClientActivity;
import com.welrovex.android.common.App;
import com.welrovex.android.util.ConfigUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void splashReadsConfigThenOpensShell() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(domain, App.config.getDomain());
		assertEquals("wx-app-id", App.config.getAppId());
		assertEquals("wx-partner-id", App.config.getPartnerId());
		// Before any looper time passes the splash is still open; the shell starts only after the
		// 2 s of idled time.
		assertFalse(main.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(H5ClientActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://" + domain, next.getStringExtra("url"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void activityMetaOfAnyTypeComesAsText() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PackageManager pm = main.getPackageManager();
		ActivityInfo info = pm.getActivityInfo(new ComponentName(main, MainActivity.class), PackageManager.GET_META_DATA);
		// A new Bundle holding an int and a boolean replaces the activity's meta-data, so 5 and
		// true must come back as "5" and "true".
		info.metaData = new Bundle();
		info.metaData.putInt("count", 5);
		info.metaData.putBoolean("flag", true);
		shadowOf(pm).addOrUpdateActivity(info);
		assertEquals("5", ConfigUtils.getActivityMeta(main, "count"));
		assertEquals("true", ConfigUtils.getActivityMeta(main, "flag"));
	}
}
