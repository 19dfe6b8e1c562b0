/*
 * Recovers from player errors by moving the shared VideoViewManager to the next stream line or
 * backup address, unless a recorded video's cover is showing, and then re-preparing the player.
 */
package com.ixravel.syrifen.tools;

import com.ksyun.media.player.IMediaPlayer;

class ErrorListener
	implements IMediaPlayer.OnErrorListener
{
	final VideoViewManager manager;

	ErrorListener(VideoViewManager manager)
	{
		this.manager = manager;
	}

	@Override
	public boolean onError(IMediaPlayer mediaPlayer, int what, int extra)
	{
		// 直播出错时切换线路后重新播放
		if (!manager.coverVisible)
		{
			if (manager.alternateLineMode)
			{
				manager.nextLine();
			}
			else
			{
				manager.nextBackupIp();
			}
		}
		manager.preparePlayer();
		return true;
	}
}
