/*
 * Once the player is prepared, records the video size on the manager, sizes and re-lays out the
 * video view, starts playback and applies any pending resume position.
 */
package com.ixravel.syrifen.tools;

import com.ksyun.media.player.IMediaPlayer;

class PreparedListener
	implements IMediaPlayer.OnPreparedListener
{
	final VideoViewManager manager;

	PreparedListener(VideoViewManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onPrepared(IMediaPlayer mediaPlayer)
	{
		if (manager.player != null)
		{
			manager.videoWidth = manager.player.getVideoWidth();
			manager.videoHeight = manager.player.getVideoHeight();
			if (manager.videoView != null)
			{
				manager.videoView.setVideoSize(manager.player.getVideoWidth(), manager.player.getVideoHeight());
				manager.videoView.requestLayout();
			}
			manager.player.start();
			// Zero means no pending seek; clearing the position afterwards keeps a later prepare
			// from seeking there again.
			if (manager.resumePosition != 0L)
			{
				manager.player.seekTo(manager.resumePosition);
				manager.resumePosition = 0L;
			}
		}
	}
}
