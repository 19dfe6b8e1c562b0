/*
 * A base activity that loads the two preference files, registers the device when there is no
 * session, and does one-time setup in the first activity that finds LiveRoomState.audienceTotal at
 * zero: it records the screen size, loads saved settings, switches off automatic activity-duration
 * tracking and starts push registration. onResume shows a GiftDialog once whenever
 * LiveRoomState.mirrorEnabled has been set, then clears it.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.loopj.android.http.PersistentCookieStore;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.GiftDialog;

import java.util.Timer;

/**
 * 所有界面的基类,保存用户配置,设备信息,进行个推注册
 */
public class BaseActivity extends FragmentActivity {
	
	SharedPreferences settingsPrefs;
	SharedPreferences userPrefs;
	Handler uiHandler = new DeviceRegisterHandler(this);;
	
	/**
	 * Empty in this class; subclasses may override it.
	 */
	public void sendInfoToActivity(){}
	
	private void initPushNotification(){
		// Push is enabled unless the user has saved false for isOpenNotification; a missing key
		// counts as enabled.
		boolean isOpenPush = settingsPrefs.getBoolean("isOpenNotification", true);
		if (isOpenPush){
			 PushManager.getInstance().initialize(this);
			 
			 Timer timer = new Timer();
			 //启动定时任务，每0.1秒执行一次
			 timer.schedule(new ClientReadyTask(this),0,100);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		settingsPrefs = getSharedPreferences(getString(R.string.shared_prefs_global_settings), Activity.MODE_PRIVATE);
		userPrefs = getSharedPreferences(getString(R.string.shared_prefs_user), Activity.MODE_PRIVATE);
		
		if (!LiveRoomState.hasSessionId()) {
			// Without a session id, a persistent cookie store is installed before device
			// registration, so cookies set during registration are kept.
			HttpUtils.setCookieStore(new PersistentCookieStore(this));
			LiveHelper.registerDevice(this);
		}
				
		// Zero marks the first pass. Once audienceTotal holds the screen height, later activities
		// skip this block.
		if(LiveRoomState.audienceTotal == 0){
			WindowManager localWindowManager = getWindowManager();
		    DisplayMetrics displayMetrics = new DisplayMetrics();
		    Display localDisplay = localWindowManager.getDefaultDisplay(); 
		    localDisplay.getMetrics(displayMetrics);
		    int widthPixels = displayMetrics.widthPixels;
		    int heightPixels = displayMetrics.heightPixels;
		    // audienceTotal receives the screen height in pixels and liveDuration the width;
		    // ApplyAnchorActivity uses audienceTotal as its slide distance.
		    LiveRoomState.audienceTotal = heightPixels;
		    LiveRoomState.liveDuration = widthPixels;
			
		    LiveHelper.loadConfigFromPrefs(settingsPrefs);
			
			MobclickAgent.openActivityDurationTrack(false);
			initPushNotification();		    
		}	    
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (LiveRoomState.mirrorEnabled) {
			// The flag is cleared before the dialog is shown, so the dialog appears only once per
			// setting of the flag.
			LiveRoomState.mirrorEnabled = false;
			GiftDialog mirrorDialog = new GiftDialog(this, LiveRoomState.regeditGifts);
			mirrorDialog.show();
			if (!LiveRoomState.regeditGifts.isEmpty()) LiveRoomState.regeditGifts.clear();
		}
	}
	
}
