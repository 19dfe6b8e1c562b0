/*
 * Pauses the shared video player while the phone rings or a call is active, and resumes it once
 * the call state is idle again. Each action is skipped when the player is already in that state.
 */
package com.ixravel.syrifen.activities;

import android.telephony.PhoneStateListener;

import com.ixravel.syrifen.tools.VideoViewManager;

class PhoneCallStateListener extends PhoneStateListener
{
	final LiveActivity activity;

	PhoneCallStateListener(LiveActivity liveActivity)
	{
		super();
		activity = liveActivity;
	}

	@Override
	public void onCallStateChanged(int i, String s)
	{
		// States follow TelephonyManager: 0 idle, 1 ringing, 2 off hook.
		switch (i)
		{
		case 0:
			// Call ended: resume playback
			if (!VideoViewManager.getInstance().isPlaying())
			{
				VideoViewManager.getInstance().play();
			}
			break;

		case 1:
			if (VideoViewManager.getInstance().isPlaying())
			{
				VideoViewManager.getInstance().pausePlayback();
			}
			break;

		case 2:
			if (VideoViewManager.getInstance().isPlaying())
			{
				VideoViewManager.getInstance().pausePlayback();
			}
			break;

		default:
			break;
		}
		super.onCallStateChanged(i, s);
	}
}
