/*
 * Checks the update offer made when the shell starts. Version code 2 on the server brings a
 * notice, and accepting it downloads the APK and fires an install intent for a file identical to
 * the server's. Version code 1 on the server brings no notice.
 */
package com.welrovex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.welrovex.android.activity.H5ClientActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateTest extends AppTestBase {

	@Test
	public void higherVersionOffersUpdateAndInstallsDownload() throws Exception {
		H5ClientActivity shell = openShell("http://" + domain);
		AlertDialog notice = waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(shell.getString(R.string.soft_update_title), shadowOf(notice).getTitle());

		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = waitFor(() -> shadowOf(shell).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Byte equality with files/welrovex.apk shows the whole stream was written before the
		// install intent.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/shop-server/files/welrovex.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));
	}

	@Test
	public void installedVersionShowsNoNotice() throws Exception {
		server.stop(0);
		Path dir = Files.createTempDirectory("shop");
		// A copy of server.properties with versionCode lowered from 2 to 1 is served from a temp
		// folder, so no offer may appear.
		Files.write(dir.resolve("server.properties"), String.join("\n", Files.readAllLines(
				Paths.get("stubs/shop-server/server.properties"))).replace("versionCode=2", "versionCode=1").getBytes());
		startServer(dir);
		openShell("http://" + domain);
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
