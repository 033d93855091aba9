/*
 * Shared constants: the shared-preferences file and key names for the logged-in user, JSON
 * response templates with %s slots for String.format, result codes, the meta-data key naming the
 * server domain, and relative server paths.
 */
package com.welrovex.android.common;

/**
 * Interface fields are implicitly final, so these values cannot be reassigned.
 */
public interface GlobalConstant {
	/**
	 * Key存储文件
	 */
	public static String SP_STORE_NAME = "bly-sp";
	/**
	 * Key存储文件--userId
	 */
	public static String SP_STORE_U_ID = "bly_sp_u_id";
	
	public static String SP_STORE_U_NICK_NAME = "bly_sp_u_nick_name";
	
	public static String SP_STORE_U_HEADER_IMG = "bly_sp_u_header_img";
	
	public static String SP_STORE_U_WX_OPEN_ID = "bly_sp_u_wx_open_id";
	
	public static String SP_STORE_LAST_LOGIN_TIME = "bly_sp_u_last_login_time";
	/**
	 * Key存储文件--is_login
	 */
	public static String SP_STORE_U_IS_LOGIN = "bly_sp_u_is_login";
	
	/**
	 * AJAX_ templates use errCode and errMsg keys, while the RESULT_ ones use errorCode and
	 * errorMsg. A quoted %s takes a plain string, but an unquoted data %s must be given ready-made
	 * JSON such as [1,2].
	 */
	public static String AJAX_RESULT_FAIL = "{\"success\":false,\"errCode\":-1,\"errMsg\":\"%s\"}";
	
	public static String AJAX_RESULT_SUCCEED = "{\"success\":true,\"errCode\":0,\"data\":\"%s\"}";
	
	public static String RESULT_SUCCEED = "{\"success\":true,\"errorCode\":\"\",\"data\":%s}";
	
	public static String RESULT_SUCCEED_EXT = "{\"success\":true,\"errCode\":\"\",\"errorMsg\":\"\",\"counts\":\"%s\",\"data\":%s}";
	
	public static String RESULT_FAIL = "{\"success\":false,\"errorCode\":\"%s\",\"errorMsg\":\"%s\",\"data\":[]}";
	
	public static int DEFALUT_FAILURE_CODE = -1;
	
	public static int FAILURE_CODE_NOT_ENOUGH = -2;
	
	public static int FAILURE_CODE_NOT_LOGIN = -3;
	
	public static int FAILURE_CODE_NOT_CERT = -4;
	
	public static int DEFALUT_SUCCESS_CODE = 0;
	
	public static String FAULT_JSOIN_RESULT = "{\"success\":false,\"data\":\"失败\"}";
	
	public static String SUCCESS_JSOIN_RESULT = "{\"success\":true,\"data\":\"成功\"}";
	
	public static int SHOW_RESPONSE = 0;
	
	/**
	 * 应用meta-data中域名的名称
	 */
	public static String CONFIG_DOMAIN_NAME = "domain";
	
	public static String COOKIE_KEY_WBTK = "wbtk";
	
	/**
	 * 订单详情
	 */
	public static String URL_ORDER_DETAIL = "/wx/order_detail";
	
	/**
	 * Ends with prepayid=, so the prepay id is appended directly after it.
	 */
	public static String URL_ORDER_PAY_SEL = "/wx/order/do?act=paying&t=0&prepayid=";
	
	/**
	 * 最新版本信息
	 */
	public static String URL_UPDATE_INFO = "/app/version";
}
