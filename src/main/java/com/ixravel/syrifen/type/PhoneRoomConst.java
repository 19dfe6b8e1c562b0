/*
 * Groups string constants whose values equal their own names, each labelling one kind of data:
 * room setup, host, login session and token, final room, private chat or user.
 */
package com.ixravel.syrifen.type;

public class PhoneRoomConst {

	public static final String KEY_INITINFO = "KEY_INITINFO"; // 连接需要的部分房间信息
	public static final String KEY_HOSTERINFO = "KEY_HOSTERINFO"; // 直播者主播的信息
	public static final String KEY_TOKENINFO = "KEY_TOKENINFO"; // 用户登录的sessionID和token信息
	public static final String KEY_ROOMINFO = "KEY_ROOMINFO"; // 主播最终房间的信息
	public static final String KEY_SILIAO = "KEY_SILIAO"; // 私聊
	public static final String KEY_USERINFO = "KEY_USERINFO"; // 用户信息

}
