// Stand-in for the old WeChat SDK (not served by any registry; WeChat is not present here):
// only what the app calls.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	/**
	 * The real SDK accepts any IMediaObject here.
	 */
	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
