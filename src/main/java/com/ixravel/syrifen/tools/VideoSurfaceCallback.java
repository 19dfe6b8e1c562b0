/*
 * Keeps the player bound to the video view's surface: each size or format change hands the holder
 * and its surface to any existing player, and destruction releases the stored surface.
 */
package com.ixravel.syrifen.tools;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback
{
	final VideoViewManager manager;

	VideoSurfaceCallback(VideoViewManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		Log.e("VideoViewManager", "surfaceChanged: " + String.valueOf(manager.surface == null));
		if (manager.player != null)
		{
			Surface newSurface = holder.getSurface();
			manager.player.setDisplay(holder);
			manager.player.setScreenOnWhilePlaying(true);
			// A Surface object is passed again only when it is a new one, so repeated changes on
			// the same surface skip setSurface.
			if (manager.surface != newSurface)
			{
				manager.surface = newSurface;
				manager.player.setSurface(manager.surface);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.e("VideoViewManager", "surfaceCreated: ");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.e("VideoManager", "surfaceDestroyed");
		// With no player, the stored surface is left as it is.
		if (manager.player != null && manager.surface != null)
		{
			manager.surface.release();
			manager.surface = null;
		}
	}
}
