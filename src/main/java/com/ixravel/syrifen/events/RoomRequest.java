package com.ixravel.syrifen.events;

public enum RoomRequest {
	roomInfo, // 房间信息
	start // 登录
}
