package com.ixravel.syrifen.manage;

import com.ixravel.syrifen.type.RoomManageType;

/**
 * Room-level manage that hands out its sub-manages by RoomManageType.
 */
public abstract class PhoneBaseRoomManage extends IManage {

	/**
	 * 根据类型管理类返回
	 * @param type 管理类类型
	 * @return 对应的管理类
	 */
	public abstract IManage getManageByType(RoomManageType type);

}
