/*
 * Reacts to player info events for the shared VideoViewManager: buffering start and end toggle the
 * status text in line-list mode or the progress bar otherwise, and the first rendered frame clears
 * the loading flag and hides the no-signal and loading views.
 */
package com.ixravel.syrifen.tools;

import android.view.View;

import com.ksyun.media.player.IMediaPlayer;

class InfoListener
	implements IMediaPlayer.OnInfoListener
{
	boolean isShowingTips;
    final VideoViewManager manager;

	InfoListener(VideoViewManager manager)
	{
		this.manager = manager;
	}

	@Override
	public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra)
	{
		switch (what)
		{
		case 702: // 缓冲结束
            if (manager.alternateLineMode)
                manager.statusText.setVisibility(View.GONE);
			else
				manager.progressBar.setVisibility(View.GONE);
			break;

		case 701: // 开始缓冲
            if (manager.alternateLineMode)
                manager.statusText.setVisibility(View.VISIBLE);
			else
				manager.progressBar.setVisibility(View.VISIBLE);
			break;

		case 10002: // 首帧渲染
            manager.loading = false;
			// isShowingTips makes the broadcast fire at most once per listener, and only when the
			// guide preference is set.
			if (!isShowingTips && manager.preferences.getBoolean(manager.guideKey, false))
			{
				isShowingTips = true;
				LiveHelper.sendOperationBroadcast(manager.context, 10, "", "roomMsg");
			}
            
            if (manager.stateLayout.getVisibility() == View.VISIBLE)
    			manager.stateLayout.setVisibility(View.GONE);
            
            if (manager.loadingView.getVisibility() == View.VISIBLE)
            	manager.loadingView.hide();
			
			break;
		}
		return true;
	}
}
