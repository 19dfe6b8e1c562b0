/*
 * Third-party login binding through ShareSDK for QQ and Sina Weibo. A platform click shows the
 * loading dialog, records loginType and authorizes with a profile fetch. The ShareSDK callbacks
 * forward the result as Messages to a Handler created on the main thread in onCreate, with arg1 1
 * for complete, 2 for error and 3 for cancel. On completion, handleMessage reads the platform's
 * stored profile and bindAccount sends it with the session id to bindAccountUrl. The reply goes to
 * ThirdPlatformLoginHandler. A RESULT_OK return for request code 58 finishes this screen with
 * RESULT_OK.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.syrifen.view.LoadingDialog;

import java.util.HashMap;

public class ThirdPlatformActivity extends Activity implements
		Callback, OnClickListener, PlatformActionListener
{
	/**
	 * Request code checked in onActivityResult.
	 */
	public static int NeedToBound = 58;
	LinearLayout qqLayout, sinaLayout;
	LoadingDialog loadingDialog;
	/**
	 * Set by the click just before authorize and sent as the "type" parameter, so it always names
	 * the platform last clicked.
	 */
	private String loginType;
	ImageView backButton;
	private Handler handler;

	private void setListeners()
	{
		qqLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/** 授权 */
	private void authorize(Platform plat, Boolean sso)
	{
		if (plat == null)
		{
			return;
		}
		// Removing a still-valid account forces showUser through a fresh authorization instead of
		// reusing the cached one.
		if (plat.isValid())
		{
			// 已经是valid状态就删除 删除授权再重新
			plat.removeAccount(true);
		}
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(sso);
		// 获取用户资料
		plat.showUser(null);
	}

	void showConfirmDialog(String message)
	{
		// The message is passed to the click listener as well as displayed.
		new DialogFactory(this).createConfirmDialog(message,
				new PhoneResultClickListener(this, message)).show();
	}

	private void bindAccount(String openId, String nickname,
			String avatar)
	{
		if (NetworkUtils.isNetworkAvailable(this) == false)
		{

			// Closes the loading dialog that onClick opened, since no request will follow.
			showLoading(false);
			new DialogFactory(this).createMessageDialog(
					getString(R.string.notify_failed_for_network));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("type", loginType);
		params.put("openId", openId);
		params.put("nickname", nickname);
		params.put("avatar", avatar);
		params.put("PHPSESSID", LiveRoomState.streamName);
		// The account fields travel as GET parameters.
		HttpUtils.getJson(ApiUrls.bindAccountUrl, params, new ThirdPlatformLoginHandler(this));
	}

	void showLoading(boolean state)
	{
		if (state == true)
		{
			loadingDialog.show();
		}
		else
		{
			loadingDialog.dismiss();
		}
	}

	private void findViews()
	{
		qqLayout = (LinearLayout) findViewById(R.id.third_login_qq);
		sinaLayout = (LinearLayout) findViewById(R.id.third_login_sina);
		loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
		backButton = (ImageView) findViewById(R.id.third_platform_back);
	}

	private void initShareSDK()
	{
		ShareSDK.initSDK(this);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Dispatches on the arg1 codes set by the ShareSDK callbacks. Returning false lets the
		// Handler run its own handleMessage as well.
		switch (msg.arg1)
		{
		case 1:
		{
			@SuppressWarnings("unused")
			String token, openId, nickName, portraitUrl;
			Platform plat = (Platform) msg.obj;
			// These values come from the platform's stored data, which is filled by the completed
			// authorization.
			token = plat.getDb().getToken();
			openId = plat.getDb().getUserId();
			nickName = plat.getDb().getUserName();
			portraitUrl = plat.getDb().getUserIcon();
			// 发送用户绑定请求
			bindAccount(openId, nickName, portraitUrl);
		}
			break;
		case 2:
		{
			showLoading(false);
			break;
		}
		case 3:
			showLoading(false);
			Toast.makeText(this, "操作被取消", Toast.LENGTH_SHORT)
					.show();
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data)
	{
		if (requestCode == NeedToBound
				&& resultCode == RESULT_OK)
		{
			// Any other request or result code is ignored.
			setResult(RESULT_OK);finish();
		}
	}

	@Override
	public void onCancel(Platform platform, int action)
	{
		showLoading(false);
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.third_login_qq:
			showLoading(true);
			loginType = "QQ";
			authorize(ShareSDK.getPlatform(this, QQ.NAME), false);
			break;
		case R.id.third_login_sina:
			showLoading(true);
			loginType = "Sina";
			authorize(ShareSDK.getPlatform(this, SinaWeibo.NAME),
					false);
			break;
		case R.id.third_platform_back:
			finish();
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res)
	{
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_platform);
		// Created before setListeners so it exists before any click can start a callback that
		// posts to it.
		handler = new Handler(this);
		findViews();
		setListeners();
		// 初始化ShareSDK
		initShareSDK();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t)
	{
		showLoading(false);
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}
}
