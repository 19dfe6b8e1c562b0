package com.ixravel.syrifen.entity;

public class RicherConfig {
	
	/**
	 * Each limit pairs with the action in its comment; both interval fields are in seconds.
	 */
	public int privateChatLevelLimit;// 私聊
	public String privateChatLevelName;
	
	public int expressionLevelLimit;// 表情
	public String expressionLevelName;
	
	public int forbidLevelLimit;// 禁言
	public int forbidLevelInterval;// 禁言间隔	// 秒
	
	public int kickLevelLimit;// 踢人
	public int kickLevelInterval;// 踢人间隔	// 秒
}
