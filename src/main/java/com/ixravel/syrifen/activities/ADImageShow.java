/*
 * Shows a full-screen banner from the ADContent passed in the "images" extra and, after a delay
 * taken from that content, leaves for the next screen. enterMainScreen chooses that screen and
 * then finishes this one.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ADContent;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.Timer;

/**
 * 显示广告的Activity
 */

public class ADImageShow extends Activity
{
	ADContent adContent = null;
	Handler handler = new ADImageHandler(this);

	/**
	 * A logged-in user goes to MainActivity. Otherwise sendCount 1 leads to PhoneLogin and any
	 * other value leads to MainActivity. Finishing afterwards keeps the ad off the back stack.
	 */
	final void enterMainScreen()
	{

		if (LiveRoomState.hasUserId())
		{
			startActivity(new Intent(this, MainActivity.class));
		}
		else
		{
			Intent intent;

			if (LiveRoomState.sendCount == 1)
			{
				intent = new Intent(this, PhoneLogin.class);
				intent.putExtra("ISDIALOGSTYLE_KEY", false);
			}
			else
			{
				intent = new Intent(this, MainActivity.class);
			}
			startActivity(intent);
		}
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show);
		adContent = (ADContent) getIntent().getSerializableExtra("images");

		final ImageView ivShow = (ImageView) findViewById(R.id.ivshow);

		ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(adContent.bannerurl), ivShow, LiveRoomState.displayOptions);
		final Timer timer = new Timer();
		// The content's time is in seconds, so a time of 3 gives a 3000 ms delay. The same Timer
		// is handed to both click listeners.
		timer.schedule(new ImageShowTask(this), 1000 * this.adContent.time);
		ivShow.setOnClickListener(new ADImageClickListener(this, timer));

		final Button jumpButton = (Button) findViewById(R.id.jumpbutton);
		jumpButton.setOnClickListener(new AdClickListener(this, timer));
	}
}
