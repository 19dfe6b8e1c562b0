package com.ixravel.syrifen.entity;

/**
 * 客户端事件
 */
public class SicBoEvent {
	
	public SicBoEventType eventType;

	/**
	 * Untyped; its runtime type depends on eventType, so receivers must cast to match.
	 */
	public Object data;

	/**
	 * Leaves eventType and data null.
	 */
	public SicBoEvent(){

	}

	public SicBoEvent(SicBoEventType type, Object objData){
		eventType = type;
		data = objData;
	}

	/**
	 * 客户端事件标识
	 */
	public enum SicBoEventType {

		CMD_USERKICK,//用户被踢
		CMD_AUTOSTARTCHANGE,//改变坐庄广播
		CMD_CHATNOTIFY_BROADCAST,//活动中奖广播
		CMD_BIGERWINNER_BROADCAST,//土豪中奖广播
		CMD_CURRENTPLAYER_GOLD_CHANGE,//玩家金币更新通知
		CMD_START_COUNTDOWN,//开始下注(开始摇一摇倒计时)
		CMD_OPEN_COUNTDOWN,//正在开牌(更新上一局的开奖结果)
		CMD_TOAST_MSG,//弹出提示
		CMD_SHOWLASTRESULT,//清空状态　
		CMD_UPDATA_BANKERCASH,//更新主播数据
		CMD_START_LOADING,
		CMD_END_LOADING,
		CMD_OPENDICE,//更新开奖结果
		CMD_SELFBETSUCCESS,//下注成功
		CMD_PLAYBEBANKER,//请求排队
		CMD_STARTBET,//请求下注
		CMD_PLAYERNOTBEBANKER,//取消排队
		CMD_GAMESTATUS_CHANG,//切换下注状态(游戏状态/等待状态)
		CMD_BEGINBET,//开始下注(暂时用不到)
		CMD_PLAYERBETED,//有人已下注
		CMD_RUNNING,//手提画面出来之前的所有操作隐藏
		CMD_FINISH,//清楚游戏相关信息(主播下播或关背景音时用)
		CMD_LOADGAMEINFO,
		CMD_ROBCOUNTDOWN,//抢庄倒计时
		CMD_STOPLIVING;
	}
}
