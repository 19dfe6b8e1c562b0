package com.ixravel.syrifen.type;

/**
 * 服务器推送类型
 */
public enum NodeJSPublishType {

	onConnectStatusChange, // socket.io 链接状态
	onChatData, // 聊天数据
	onAddData, // 用户进入
	onLeaveData, // 用户离开
	onNotify, // 公告消息
	onForbidTalk, // 禁言
	onUserKick, // 即可执行的踢人
	onKick, // 踢人
	onSameUserKick, // 预备踢人,包括一些上榜人物，当被下一个人进入而踢出时触发
	onAdminLevelUp, // 管理升级
	onRobotChange, // 机器人变化，包括进入和退出

	onGossipData, // 聊天消息数据

}
