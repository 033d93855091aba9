/*
 * Offers and performs a self-update. The caller sets an UpdateInfo, checks isUpdate, then shows
 * the notice on the UI thread. Accepting the notice opens a progress dialog and a worker thread
 * that streams the APK to a file, posting progress through a main-looper Handler. Cancel and
 * download errors both set the shared cancelUpdate flag, which stops the copy loop and skips the
 * install once the dialog is dismissed.
 */
package com.welrovex.android.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.welrovex.android.R;
import com.welrovex.android.common.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

	private Context mContext;

	private UpdateInfo updateInfo;

	private ProgressBar mProgress;

	private Dialog mDownloadDialog;

	/**
	 * This flag is written by the dialog button or the worker thread and read on both threads. It
	 * is never set back to false, so after a cancel this instance skips the install on any later
	 * download.
	 */
	private volatile boolean cancelUpdate = false;

	/**
	 * Bound to the main looper, so posted runnables update views on the UI thread whichever thread
	 * posts them.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	/**
	 * @Description 服务器版本是否高于已安装版本
	 */
	public boolean isUpdate() {
		try {
			int versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
			// Needs setUpdateInfo first. For example, server code 2 against installed code 1 gives
			// true, while equal codes give false.
			return updateInfo.getVersionCode() > versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("UpdateManager", "", e);
			return false;
		}
	}

	public void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(mContext.getString(R.string.soft_update_info) + " "
						+ updateInfo.getVersionName() + "\n" + updateInfo.getDescription())
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				})
				.setNegativeButton(R.string.soft_update_later, null)
				.show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelUpdate = true;
					}
				})
				.show();
		new Thread() {
			public void run() {
				downloadApk();
			}
		}.start();
	}

	private void downloadApk() {
		File dir = mContext.getExternalFilesDir(null);
		// Falls back to the cache folder when getExternalFilesDir returns null; every download
		// overwrites update.apk.
		final File apkFile = new File(dir != null ? dir : mContext.getCacheDir(), "update.apk");
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(updateInfo.getUrl()).openConnection();
			// This is -1 when the response has no length, and then the progress stays at 0.
			final int length = con.getContentLength();
			InputStream in = con.getInputStream();
			FileOutputStream out = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int n;
			while (!cancelUpdate && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				count += n;
				// The long arithmetic keeps count*100 from overflowing an int above about 21 MB.
				// For example, 1,024,000 of 2,048,000 bytes gives 50.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				mHandler.post(new Runnable() {
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			out.close();
			in.close();
			con.disconnect();
		} catch (IOException e) {
			Log.e("UpdateManager", "download failed", e);
			cancelUpdate = true;
		}
		// Runs after success, cancel or error alike: the dialog is dismissed first, and the
		// install starts only if cancelUpdate stayed false.
		mHandler.post(new Runnable() {
			public void run() {
				mDownloadDialog.dismiss();
				if (!cancelUpdate) {
					installApk(apkFile);
				}
			}
		});
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the intent start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
