/*
 * Completion callback that replays the video from the start, using fields shared through
 * VideoViewManager.
 */
package com.ixravel.syrifen.tools;

import android.text.TextUtils;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.IMediaPlayer.OnCompletionListener;

class LoopCompletionListener implements OnCompletionListener {
	
	final VideoViewManager playerManager;

	LoopCompletionListener(VideoViewManager playerManager) {
		super();
		this.playerManager = playerManager;
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		// Replay happens only while coverVisible is true and playUrl is non-empty; otherwise
		// playback stays ended.
		if(!playerManager.coverVisible || TextUtils.isEmpty(playerManager.playUrl)){
			return;
		}
		playerManager.player.seekTo(0);
		playerManager.player.start();
	}
}
