/*
 * A walk-through rather than an assertion test. It launches MainActivity with the launcher intent
 * and idles two seconds so the splash can start its next screen, then builds that screen from the
 * recorded intent. After about two more seconds it prints any dialog or toast that appeared. No
 * server is started, so the manifest domain is used as is.
 */
package com.welrovex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: does what Android does when the app is launched, and prints each screen reached. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		System.out.println("screen: " + activity.getClass().getSimpleName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Intent next = shadowOf(activity).getNextStartedActivity();
		// The next screen's class is read from the intent rather than fixed, so the walk follows
		// whatever the splash launches.
		Class<? extends Activity> shell = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		activity = Robolectric.buildActivity(shell, next).setup().get();
		System.out.println("screen: " + shell.getSimpleName() + " loading " + next.getStringExtra("url"));

		// Forty rounds of 50 ms sleeps let worker threads finish their network calls while posted
		// results run.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
