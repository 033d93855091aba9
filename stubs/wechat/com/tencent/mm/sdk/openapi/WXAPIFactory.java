// Stand-in for the old WeChat SDK (not served by any registry; WeChat is not present here):
// only what the app calls. WeChat is never installed, so registerApp and sendReq answer false;
// sendReq keeps each request it is handed in sentRequests, where a test can read it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

	public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		// Ignores context and appId, which the real factory keeps.
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentRequests.add(req);
				return false;
			}
		};
	}
}
