package com.ixravel.syrifen.fragments;

import android.os.CountDownTimer;
import android.view.View;

import com.ixravel.syrifen.tools.TimeFormatter;

/**
 * Counts down to the next free charm star (leftTime from FreeGiftResponseHandler): the
 * description shows the time left, and at the end the charm state is loaded again.
 */
class FreeGiftCountDownTimer extends CountDownTimer {
	final FreeGiftFragment fragment;

	FreeGiftCountDownTimer(FreeGiftFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.descText.setVisibility(View.VISIBLE);
		fragment.descText.setText(TimeFormatter.formatTime((int) millisUntilFinished) + "后获得1个魅力星");
	}

	@Override
	public void onFinish() {
		fragment.loadCharm(fragment.anchorId);
	}
}
