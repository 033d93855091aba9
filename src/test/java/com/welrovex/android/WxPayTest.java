/*
 * Checks the weixin:<order id> pay link. A known order makes the shell fetch pay parameters from
 * the server and send a PayReq to WeChat; an unknown order shows a failure toast and sends
 * nothing.
 */
package com.welrovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WxPayTest extends AppTestBase {

	@Test
	public void payLinkHandsOrderPayParamsToWeChat() throws Exception {
		clickLink(openShell("http://" + domain), "weixin:10001");
		PayReq req = (PayReq) sentRequest();
		assertEquals("wx-app-id", req.appId);
		assertEquals("wx-partner-id", req.partnerId);
		assertEquals("Sign=WXPay", req.packageValue);
		assertTrue(req.prepayId.startsWith("wx"));
		// The server signs with uppercase MD5 hex, which is 32 characters.
		assertTrue(req.sign.matches("[0-9A-F]{32}"));
		assertTrue(req.checkArgs());
		waitFor(() -> ShadowToast.showedToast("发起微信支付失败，您可能还没有安装微信，或微信版本太低"));
	}

	@Test
	public void unknownOrderToastsFailureAndSendsNothing() throws Exception {
		clickLink(openShell("http://" + domain), "weixin:40404");
		waitFor(() -> ShadowToast.showedToast("获取订单支付信息失败，请稍后再试"));
		// The pause gives a late request time to show up before the test asserts that none was
		// sent.
		Thread.sleep(500);
		assertTrue(WXAPIFactory.sentRequests.isEmpty());
		assertFalse(ShadowToast.showedToast("发起微信支付失败，您可能还没有安装微信，或微信版本太低"));
	}
}
