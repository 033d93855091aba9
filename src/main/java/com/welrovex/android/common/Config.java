/*
 * Holds three string settings (app id, domain and partner id), set and read through plain
 * accessors; each stays null until set.
 */
package com.welrovex.android.common;

/**
 * @Description 应用配置：来自AndroidManifest.xml的meta-data
 */
public class Config {

	private String appId;

	private String domain;

	private String partnerId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	@Override
	public String toString() {
		// Unset fields print as null, so a fresh instance gives {appId=null, domain=null,
		// partnerId=null}.
		return String.format("{appId=%s, domain=%s, partnerId=%s}", appId, domain, partnerId);
	}
}
