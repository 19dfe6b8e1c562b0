package com.ixravel.syrifen.activities;

import android.os.CountDownTimer;

import com.ixravel.syrifen.tools.TimeFormatter;

class CountdownTextTimer extends CountDownTimer
{
	final LiveActivity activity;

	public CountdownTextTimer(LiveActivity liveactivity, long l, long l1)
	{
		super(l, l1);
		activity = liveactivity;
	}

	@Override
	public void onFinish()
	{
		// On finish the rank task is cancelled and the treasure open button becomes visible.
		activity.countdownTask.cancel();
		activity.treasureOpenButton.setVisibility(0);
	}

	@Override
	public void onTick(long l)
	{
		// Remaining millis are cast to int, which holds up to about 24.8 days (2147483647 ms).
		activity.treasureTimeText.setText(TimeFormatter.formatTime((int)l));
	}
}
