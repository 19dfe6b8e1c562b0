/*
 * Shows an anchor's profile and links out to its editing and data screens. onCreate builds the
 * views, and each onResume posts a detail request to AnchorDetailResponseHandler while
 * shouldReload is true. initPushNotification fills the level badges, avatars and texts from
 * anchorBean, so anchorBean must be set before it runs. Tapping a row opens another screen with
 * the current bean in the "anchorInfo" extra. The editor screens also set shouldReload, so the
 * profile is fetched again on return.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.AnchorDetailBean;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.LoadingDialog;

public class AnchorDetailActivity extends BaseActivity implements View.OnClickListener
{
	LoadingDialog loadingDialog;
	private ImageView avatarImage;
	private CircleImageView circleAvatarImage;
	private ImageView vipLevelImage;
	private ImageView anchorLevelImage;
	private ImageView spareImage;
	private ImageView richerLevelImage;
	private ImageView fansLevelImage;
	private View cityView;
	private View managerView;
	private View roomPasswordView;
	private View liveDataView;
	private View posterEditView;
	private View moreView;
	private TextView rankText;
	private TextView nicknameText;
	private TextView birthText;
	private TextView cmanagerText;
	private TextView passwordText;
	private TextView isPosterText;
	private TextView extraText;
	private RelativeLayout headerLayout;
	AnchorDetailBean anchorBean;
	ProgressBar loadingBar;
	/**
	 * Starts true so the first onResume loads the profile.
	 */
	boolean shouldReload = true;

	final void initPushNotification()
	{
		setLevelImages();
		loadAvatars();
		fillTexts();
	}

	/**
	 * Setting the flag means the next onResume, when the launched screen closes, fetches fresh
	 * data.
	 */
	private void startActivityAndReload(Intent intent)
	{
		startActivity(intent);
		this.shouldReload = true;
	}

	private void fillTexts()
	{
		this.nicknameText.setText(this.anchorBean.getNickName());
		this.birthText.setText(this.anchorBean.getBirth());
		this.passwordText.setText(this.anchorBean.getUsePwd());
		// The manager count gets the Chinese measure word appended, so 3 shows as "3个".
		this.cmanagerText.setText(this.anchorBean.getCmanager() + "个");
		this.isPosterText.setText(this.anchorBean.getIsposer());
	}

	private void loadAvatars()
	{
		// Both avatar views load the same address passed through LiveHelper.getFullUrl.
		ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(anchorBean.getAvatar()), this.avatarImage);
		ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(anchorBean.getAvatar()), this.circleAvatarImage);
	}

	/**
	 * Each level string is parsed to int and back, so "05" becomes "5" before lookup. A
	 * non-numeric level throws NumberFormatException, and getLevelInfo must not return null.
	 */
	private void setLevelImages()
	{
		int vipResId = LiveHelper.getVipBadgeResId(this.anchorBean.getLevelInfo().getVipLevel());

		this.vipLevelImage.setImageResource(vipResId);

		int anchorResId = LiveHelper.getZbResId("" + Integer.parseInt(this.anchorBean.getLevelInfo().getAnchorLevel()));
		this.anchorLevelImage.setImageResource(anchorResId);

		int richerResId = LiveHelper.getFhResId("" + Integer.parseInt(this.anchorBean.getLevelInfo().getRicherLevel()));
		this.richerLevelImage.setImageResource(richerResId);

		int fansResId = LiveHelper.getZfResId("" + Integer.parseInt(this.anchorBean.getLevelInfo().getFansLevel()));
		this.fansLevelImage.setImageResource(fansResId);
	}

	private void initViews()
	{
		this.loadingDialog = new LoadingDialog(this, R.style.loading_dialog_style);
		this.loadingDialog.setCancelable(false);
		this.headerLayout = (RelativeLayout) findViewById(R.id.top_layout);
		// The value is three quarters of LiveRoomState.liveDuration, multiplied before dividing so
		// integer division loses less: 1080 gives 810. Although the variable is named imageWidth,
		// it is passed as the layout height.
		int imageWidth = 3 * LiveRoomState.liveDuration / 4;
		this.headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageWidth));
		
		this.avatarImage = (ImageView) findViewById(R.id.big_avatar_image);
		this.circleAvatarImage = ((CircleImageView) findViewById(R.id.small_avatar_image));
		this.vipLevelImage = ((ImageView) findViewById(R.id.vip_level_image));
		this.anchorLevelImage = ((ImageView) findViewById(R.id.anchor_level_image));
		this.spareImage = ((ImageView) findViewById(R.id.rank_image));
		this.richerLevelImage = ((ImageView) findViewById(R.id.richer_level_image));
		this.fansLevelImage = ((ImageView) findViewById(R.id.fans_level_image));
		this.loadingBar = ((ProgressBar) findViewById(R.id.loading_bar));
		this.cityView = findViewById(R.id.city_layout);
		this.managerView = findViewById(R.id.manager_layout);
		this.roomPasswordView = findViewById(R.id.room_password_layout);
		this.liveDataView = findViewById(R.id.live_data_layout);
		this.posterEditView = findViewById(R.id.poster_edit_layout);
		this.moreView = findViewById(R.id.more_layout);
		this.rankText = ((TextView) findViewById(R.id.rank_text));
		this.birthText = ((TextView) findViewById(R.id.age_text));
		this.cmanagerText = ((TextView) findViewById(R.id.manager_count_text));
		this.passwordText = ((TextView) findViewById(R.id.password_text));
		this.isPosterText = ((TextView) findViewById(R.id.poster_text));
		this.extraText = ((TextView) findViewById(R.id.more_text));
		this.nicknameText = ((TextView) findViewById(R.id.nickname_text));
		this.cityView.setOnClickListener(this);
		this.liveDataView.setOnClickListener(this);
		this.managerView.setOnClickListener(this);
		this.roomPasswordView.setOnClickListener(this);
		this.posterEditView.setOnClickListener(this);
		this.moreView.setOnClickListener(this);
		(findViewById(R.id.detail_back_button)).setOnClickListener(this);
	}

	private void loadAnchorInfo()
	{
		this.loadingBar.setVisibility(View.VISIBLE);
		// The dialog is shown only if it is not already visible. setCancelable(false) in initViews
		// keeps the user from dismissing it while the request runs.
		if (!this.loadingDialog.isShowing()) this.loadingDialog.show();
		HttpUtils.postJson(ApiUrls.anchorDetailUrl + "?PHPSESSID=" + LiveRoomState.streamName, new RequestParams(),
				new AnchorDetailResponseHandler(this));
	}

	@Override
	public void onClick(View view)
	{
		// One intent carrying anchorBean under "anchorInfo" serves every branch; the back button
		// ignores it.
		Intent intent = new Intent();
		intent.putExtra("anchorInfo", this.anchorBean);
		switch (view.getId())
		{
		case R.id.detail_back_button:
			finish();
			break;
		case R.id.city_layout:
			intent.setClass(this, CityActivity.class);
			startActivityAndReload(intent);
			break;
		// Live data is opened with a plain startActivity, so returning from it does not trigger a
		// reload.
		case R.id.live_data_layout:
			intent.setClass(this, AnchorLiveDataActivity.class);
			startActivity(intent);
			break;
		case R.id.manager_layout:
			intent.setClass(this, AnchorManagerActivity.class);
			startActivityAndReload(intent);
			break;
		case R.id.room_password_layout:
			intent.setClass(this, AnchorRoomPasswordActivity.class);
			startActivityAndReload(intent);
			break;
		case R.id.poster_edit_layout:
			intent.setClass(this, PosterEditActivity.class);
			startActivityAndReload(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_detail);
		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Because this runs in onResume rather than onCreate, coming back from an editor refreshes
		// the values shown.
		if (this.shouldReload) loadAnchorInfo();
	}
}
