/*
 * Plain holder for one release's version code, version name, description and download URL, filled
 * through setters.
 */
package com.welrovex.android.common;

/**
 * @Description 服务器上的最新版本
 */
public class UpdateInfo {

	/**
	 * UpdateManager compares this integer against the installed package's version code; it is 0
	 * until set.
	 */
	private int versionCode;

	private String versionName;

	private String description;

	private String url;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
