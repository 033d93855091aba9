// Stand-in for the old WeChat SDK (not served by any registry; WeChat is not present here):
// only what the app calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	public abstract boolean checkArgs();
}
