/*
 * CountDownTimer that writes the remaining time into treasureTimeText on each tick; when it ends,
 * it cancels the activity's countdownTask and shows the treasure open button.
 */
package com.ixravel.syrifen.activities;

import android.os.CountDownTimer;
import android.view.View;

import com.ixravel.syrifen.tools.TimeFormatter;

class CountdownTextTimer extends CountDownTimer
{
	final LiveActivity activity;

	public CountdownTextTimer(LiveActivity activity, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish()
	{
		activity.countdownTask.cancel();
		activity.treasureOpenButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// The remaining milliseconds are cast to int before formatting, which holds for countdowns
		// under about 24.8 days.
		activity.treasureTimeText.setText(TimeFormatter.formatTime((int)millisUntilFinished));
	}
}
