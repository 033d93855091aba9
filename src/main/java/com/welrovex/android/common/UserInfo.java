/*
 * Carries a single token, wbtk, that can be read, written and printed as {wbtk=...}.
 */
package com.welrovex.android.common;

public class UserInfo {

	private String wbtk;

	public String getWbtk() {
		return wbtk;
	}

	public void setWbtk(String wbtk) {
		this.wbtk = wbtk;
	}

	@Override
	public String toString() {
		return String.format("{wbtk=%s}", wbtk);
	}
}
