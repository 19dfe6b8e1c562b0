package com.ixravel.syrifen.events;

public enum RoomMessageEvent {
	/**
	 * 警告通知
	 **/
	onTipMsg,
	/** 普通用户进入房间 **/
	onEnter,
	/** 普通聊天信息 **/
	onChatMsg,
	/** 更新用户等级消息 **/
	onRicherLevelUp,
	/** 设置,取消管理员操作 **/
	onManageAction,
	/** 礼物信息 **/
	onGiftMsg,
	/** 给所有房间用户赠送礼物 **/
	onFreeGift,
	/** 周星弹幕和返点信息 **/
	onHintMsg,
	/** 其它未知类型信息 **/
	onOtherMsg,
}
