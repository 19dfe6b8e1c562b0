/*
 * Shows an anchor's home page for the uid passed in the "uid" extra and lets the user follow or
 * unfollow that anchor. onCreate binds views, posts the home-data request to AnchorHomeHandler and
 * then sets listeners. The follow row needs a logged-in user and loaded anchorData. Anyone not
 * logged in is sent to PhoneLogin, and a successful login is passed back to this screen's caller
 * as RESULT_OK.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.AnchorDataBean;
import com.ixravel.syrifen.entity.FansRinkingBean;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.RoundImageView;

import java.util.List;

/**
 * Shows the home page of an anchor.
 */


public class AnchorHomeActivity extends FragmentActivity implements View.OnClickListener
{
	ViewPager viewPager;
	List<Fragment> fragments;
	private ImageButton backButton;
	DialogFactory loadingHelper;
	RoundImageView avatarImage;
	/**
	 * Read once in onCreate from the "uid" extra and sent with the home, follow and unfollow
	 * requests.
	 */
	String uid;
	AnchorDataBean anchorData;
	List<FansRinkingBean> fansRanking;
	Gson gson;
	TextView nicknameText;
	TextView idText;
	TextView levelText;
	TextView fansCountText;
	TextView followCountText;
	TextView incomeText;
	ImageView genderIcon;
	ImageView levelIcon;
	ImageView rankIcon;
	private LinearLayout backLayout;
	LinearLayout followLayout;

	
	private void bindViews()
	{
		this.backButton = ((ImageButton) findViewById(R.id.home_back_button));
		this.viewPager = ((ViewPager) findViewById(R.id.view_pager));
		this.avatarImage = ((RoundImageView) findViewById(R.id.home_avatar_image));
		this.nicknameText = ((TextView) findViewById(R.id.home_nickname_text));
		this.idText = ((TextView) findViewById(R.id.id_text));
		this.followCountText = ((TextView) findViewById(R.id.follow_text));
		this.levelText = ((TextView) findViewById(R.id.level_text));
		this.fansCountText = ((TextView) findViewById(R.id.fans_text));
		this.incomeText = ((TextView) findViewById(R.id.income_text));
		this.genderIcon = ((ImageView) findViewById(R.id.gender_image));
		this.levelIcon = ((ImageView) findViewById(R.id.level_image));
		this.rankIcon = ((ImageView) findViewById(R.id.home_rank_image));
		this.backLayout = ((LinearLayout) findViewById(R.id.back_layout));
		this.followLayout = ((LinearLayout) findViewById(R.id.follow_layout));
	}

	private void loadAnchorData()
	{
		// With no network a toast shows and no dialog or request starts. onCreate still attaches
		// the listeners afterwards.
		if (!NetworkUtils.isNetworkAvailable(this))
		{
			ToastHelper localToastHelper = new ToastHelper(this, getString(R.string.no_service_hint));
			localToastHelper.show();
			return;
		}
		this.loadingHelper.showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.put("uid", this.uid);
		HttpUtils.postJson(ApiUrls.anchorHomeUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new AnchorHomeHandler(this));
	}

	private void setListeners()
	{
		this.backButton.setOnClickListener(this);
		this.backLayout.setOnClickListener(this);
		this.followLayout.setOnClickListener(this);
	}

	public void jumpToLogin()
	{
		// Request code 42 marks this login so that onActivityResult can tell its result apart.
		startActivityForResult(new Intent(this, PhoneLogin.class), 42);
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful login from that request sets RESULT_OK for whoever started this
		// screen; any other result leaves the result unchanged.
		if ((requestCode == 42) && (resultCode == RESULT_OK)) setResult(RESULT_OK);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.home_back_button:
			// The top back button goes through onBackPressed, while the back row calls finish
			// directly.
			onBackPressed();
			break;
		case R.id.back_layout:
			finish();
			break;
		case R.id.follow_layout:
			if (!LiveRoomState.hasUserId())
			{
				  jumpToLogin();
			}
			else if (this.anchorData != null)
			{
				this.loadingHelper.showProgressDialog(false);
				// isFans picks the call: a fan is sent to unfollowUrl and anyone else to
				// followUrl. Both requests carry uid, roomId and the session id as PHPSESSID.
				if (this.anchorData.isFans)
				{
					RequestParams params1 = new RequestParams();
					params1.put("uid", this.uid);
					params1.put("roomId", this.anchorData.roomId);
					HttpUtils.postJson(ApiUrls.unfollowUrl + "?PHPSESSID=" + LiveRoomState.streamName, params1, new UnfollowResponseHandler(this));
				}
				else
				{
					RequestParams params2 = new RequestParams();
					params2.put("uid", this.uid);
					params2.put("roomId", this.anchorData.roomId);
					HttpUtils.postJson(ApiUrls.followUrl + "?PHPSESSID=" + LiveRoomState.streamName, params2, new FollowResultHandler(this));
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_home);
		this.loadingHelper = new DialogFactory(this);
		this.uid = getIntent().getStringExtra("uid");
		this.gson = new Gson();
		// bindViews runs before the request so the view fields exist. loadingHelper and uid are
		// set before loadAnchorData, which reads both.
		bindViews();
		loadAnchorData();
		setListeners();
	}
}
