// Stand-in for the old WeChat SDK (not served by any registry; WeChat is not present here):
// only what the app calls.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

	public static class Req extends BaseReq {

		public String scope;
		public String state;

		@Override
		public boolean checkArgs() {
			return scope != null && !scope.isEmpty();
		}
	}
}
