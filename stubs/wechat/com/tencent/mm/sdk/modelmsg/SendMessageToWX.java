// Stand-in for the old WeChat SDK (not served by any registry; WeChat is not present here):
// only what the app calls.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public boolean checkArgs() {
			// The real SDK also checks the message itself.
			return message != null;
		}
	}
}
