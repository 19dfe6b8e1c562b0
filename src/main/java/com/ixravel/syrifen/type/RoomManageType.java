package com.ixravel.syrifen.type;

/**
 * 房间的控制
 */
public enum RoomManageType {
	USERINFO, // 当前用户信息页面
	CHAT, // 聊天
	GIFT,// 礼物,
	AUDIENCE, // 观众列表
	MORE, // 更多
	PULLSTREAMVIDEO, // 拉流
	PUSHSTREAMVIDEO, // 推流
}
