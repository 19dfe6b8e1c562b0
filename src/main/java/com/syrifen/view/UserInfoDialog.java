/*
 * Dialog showing the current user's avatar, nickname, account, cash and points. On creation it
 * sizes the window to full width at the centre, installs the inflated layout, looks up the views
 * and requests the user's info over HTTP. The response handler fills those views later, so they
 * show the layout's values until a successful response arrives.
 */
package com.syrifen.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

public class UserInfoDialog extends android.app.Dialog {

	View contentView;
	
	Context context;
	
	/**
	 * 关闭图标
	 */
	ImageView closeView;
	
	/**
	 * 用户头像
	 */
	CircleImageView avatarView;
	
	/**
	 * 用户昵称
	 */
	TextView nicknameView;
	
	/**
	 * 用户帐户
	 */
	TextView accountView;
	
	/**
	 * 用户聊币
	 */
	TextView cashView;
	
	/**
	 * 用户积分
	 */
	TextView pointsView;
	
	public UserInfoDialog(Context context) {
		super(context, R.style.GiftAnimationDialog);
		this.context = context;
	}
	
	/**
	 * 初始化窗口属性
	 */
	private void initWindow() {
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_info, null);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		// initViews looks views up through the dialog, so it must come after this call.
		super.setContentView(contentView);
		initViews();
		// Started only after initViews, because the response handler writes into the views found
		// there.
		loadUserInfo();
	}
	
	/**
	 * 加载资源
	 */
	private void initViews() {
		closeView = (ImageView) findViewById(R.id.user_info_close);
		avatarView = (CircleImageView) findViewById(R.id.user_avatar);
		nicknameView = (TextView) findViewById(R.id.user_nickname);
		accountView = (TextView) findViewById(R.id.user_account);
		cashView = (TextView) findViewById(R.id.user_cash);
		pointsView = (TextView) findViewById(R.id.user_points);
		closeView.setOnClickListener(new UserInfoCloseListener(this));
	}
	
	/**
	 * 创建时加载信息
	 */
	private void loadUserInfo() {
		// The URL is the user-info endpoint followed by the user id and a PHPSESSID query
		// parameter set to LiveRoomState.streamName; no request parameters are passed.
		HttpUtils.getJson(ApiUrls.userInfoUrl + LiveRoomState.userId + "?PHPSESSID=" + LiveRoomState.streamName, null, new UserInfoResponseHandler(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
	}
	
}
