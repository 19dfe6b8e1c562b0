package com.ixravel.syrifen.manage;

import com.ixravel.syrifen.interfaces.EventListener;
import com.ixravel.syrifen.interfaces.EventPublisherSync;

/**
 * 所有Manage的超类
 */
public abstract class IManage extends EventPublisherSync implements EventListener {

	/**
	 * 初始化manage，执行一些初始化方法，最好和release成对出现
	 */
	public abstract void init();
	
	/**
	 * 释放，归null，清楚监听等
	 */
	public abstract void release();
	
}
