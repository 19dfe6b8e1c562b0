package com.ixravel.syrifen.type;

/**
 * 房间状态播放，socket.io 第一次进入房间时获取的roomInfo 之后服务器推的start代表可以了
 */
public enum ShowRoomVideoEventType {
	roomInfo,
	start
}
