package com.ixravel.syrifen.type;

/**
 * 服务器推送过来的数据中，相应数组的推送数据类型
 */
public enum ChatDataType {
	onEnter, // 进入
	onChatMsg, // 聊天消息
	onRicherLevelUp, // 等级提升
	onManageAction, // 管理员操作
	onGiftMsg, // 礼物消息
	onFreeGift
}
