// Stand-in for the old WeChat SDK (not served by any registry; WeChat is not present here):
// only what the app calls.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	public String extData;

	@Override
	public boolean checkArgs() {
		for (String value : new String[] { appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign }) {
			if (value == null || value.isEmpty()) {
				return false;
			}
		}
		return true;
	}
}
