/*
 * String key names for login state and remembered account fields, kept in one place so storing and
 * reading code share one spelling.
 */
package com.ixravel.syrifen.tools;

public class LoginConstant {
	// 登录令牌
	public static final String login_token = "token";
	// 设备唯一标识
	public static final String login_deviceId = "deviceId";
	// 登录方式
	public static final String login_type = "loginType";
	// 是否已登录
	public static final String isLogined = "Logined";
	// 记住账号的username
	public static final String share_key_account = "account";
	// 记住账号密码的password
	public static final String share_key_password = "password";
}
