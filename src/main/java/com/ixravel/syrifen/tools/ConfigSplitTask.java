/*
 * Splits config text on "=1\n" into LiveRoomState.chatTags, then calls LiveHelper.getRobots.
 */
package com.ixravel.syrifen.tools;

import com.ixravel.syrifen.config.LiveRoomState;

final class ConfigSplitTask implements Runnable {
	final String content;
	ConfigSplitTask(String content) {
		this.content = content;
	}
	@Override
	public void run() {
		// For "a=1\nb=1\n" this gives ["a", "b"], because split drops the trailing empty entry.
		String[] tags = content.split("=1\n");
		LiveRoomState.chatTags = tags;
		LiveHelper.getRobots();
	}
}
