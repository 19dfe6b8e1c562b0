/*
 * Handles a tap on the ad image. It cancels the ad screen's timer, opens WebActivity with the ad's
 * link and title, and finishes the ad screen.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;

import java.util.Timer;

class ADImageClickListener implements View.OnClickListener
{

	final ADImageShow show;
	final Timer timer;

	ADImageClickListener(ADImageShow show, Timer timer)
	{
		super();
		this.show = show;
		this.timer = timer;
	}

	@Override
	public void onClick(View view)
	{
		// Timer.cancel discards every task still scheduled, so the timer cannot act after this tap
		// has moved on.
		timer.cancel();
		Intent intent = new Intent(show, WebActivity.class);
		intent.putExtra("url", show.adContent.extracontent);
		intent.putExtra("title", show.adContent.title);
		intent.putExtra("ad", true);
		show.startActivity(intent);
		show.finish();
	}
}
