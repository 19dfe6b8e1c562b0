/*
 * Share callback that passes only completed shares on to the controller's more manager. Cancel and
 * error callbacks do nothing.
 */
package com.ixravel.syrifen.controller;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

//PlatformActionListener
class ShareActionListener2 implements PlatformActionListener {
	final RoomMorePanelController owner;
	ShareActionListener2(RoomMorePanelController controller) {
		owner = controller;
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		
	}
	
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		// When the controller has no more manager, a completed share is dropped without any
		// report.
		if (owner.getMoreManager() != null) {
			owner.getMoreManager().onShareCompleted();
		}
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}
}
