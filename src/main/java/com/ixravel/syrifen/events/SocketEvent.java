package com.ixravel.syrifen.events;

public enum SocketEvent {
	/**
	 * 连接状态改变事件
	 */
	onConnectStatusChange,
	/**
	 * 收到聊天信息事件
	 */
	onChatData,
	/**
	 * 主播进入房间事件
	 */
	onAddData,
	/**
	 * 主播离开房间事件
	 */
	onLeaveData,
	/**
	 * 已添加关注事件
	 */
	onNotify,
	/**
	 * 主播发表言论验证事件
	 */
	onForbidTalk,
	/** 用户被踢出房间 **/
	onUserKick,
	/** 盟主踢用户出房间事件 **/
	onKick,
	/** 提示只有盟主才能踢用户出房间事件 **/
	onSameUserKick,
	/**
	 * 管理员升级消息
	 */
	onAdminLevelUp,
	/** 机器人用户个更改 **/
	onRobotChange, onGossipData
}
