/*
 * A fragment for when no one is logged in: a header sized from the screen width, a login link, and
 * feedback and settings entries. onCreate stores the host activity as context, onCreateView binds
 * the views and then their listeners, and onClick opens the matching activity. onResume and
 * onPause mark the page start and end for analytics.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;

public class MyNotLoggedInActivity extends Fragment implements
		View.OnClickListener {
	private RelativeLayout headerLayout;
	private TextView loginText;
	private LinearLayout feedbackLayout;
	private LinearLayout settingLayout;
	Context context;

	LayoutInflater layoutInflater;

	private void bindClickListeners() {
		loginText.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
	}

	private void bindViews(View view) {
		headerLayout = (RelativeLayout) view.findViewById(R.id.not_login_header);
		// Same three-quarters rule as the logged-in page; for example, 720 px wide gives a 540 px
		// high header.
		int labelHeight = LiveRoomState.screenWidth * 3 / 4;
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, labelHeight));
		loginText = (TextView) view.findViewById(R.id.login_btn);
		feedbackLayout = (LinearLayout) view
				.findViewById(R.id.feedback_btn_layout);
		settingLayout = (LinearLayout) view.findViewById(R.id.not_login_settings);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.feedback_btn_layout:
			intent = new Intent(context, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.not_login_settings:
			intent = new Intent(context, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.login_btn:
			// The login screen opens with ISDIALOGSTYLE_KEY set to false, not as a dialog.
			intent = new Intent(context, PhoneLogin.class);
			intent.putExtra("ISDIALOGSTYLE_KEY", false);
			startActivity(intent);
			break;
		default:
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is taken from the host activity here, before onCreateView runs, so it is set by
		// the time any click handler uses it.
		context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_my_no_login_fragment,
				container, false);
		// Keeps the inflater from the latest onCreateView call.
		layoutInflater = inflater;
		bindViews(view);
		bindClickListeners();

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyNotLoggedIn");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyNotLoggedIn");
	}
}
