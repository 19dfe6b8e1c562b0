/*
 * Keeps VideoViewManager's stored video size and its view in step when the player reports a new
 * size.
 */
package com.ixravel.syrifen.tools;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.IMediaPlayer.OnVideoSizeChangedListener;

class VideoSizeListener implements OnVideoSizeChangedListener {
	
	final VideoViewManager playerManager;

	VideoSizeListener(VideoViewManager playerManager) {
		super();
		this.playerManager = playerManager;
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
			int sar_num, int sar_den) {
		// Ignored until a positive size is stored; after that any change, e.g. stored 640x360 and
		// a report of 1280x720, updates the size and relayouts the view.
		if(playerManager.videoWidth > 0 && playerManager.videoHeight > 0 &&
				(width != playerManager.videoWidth || height != playerManager.videoHeight)){
			// The new size is read from mp, not taken from the callback's width and height
			// arguments.
			playerManager.videoWidth = mp.getVideoWidth();
			playerManager.videoHeight = mp.getVideoHeight();
			if(playerManager.videoView != null){
				playerManager.videoView.setVideoSize(playerManager.videoWidth, playerManager.videoHeight);
				playerManager.videoView.requestLayout();
			}
		}
	}
}
