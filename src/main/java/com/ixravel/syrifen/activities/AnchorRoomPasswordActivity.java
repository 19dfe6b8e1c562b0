/*
 * Lets an anchor turn the room password on or off and set its text. onCreate reads anchorInfo from
 * the saved state or the intent extras, binds the views, then fills the checkbox and field from
 * anchorInfo. initViews must run first, because initPushNotification writes to the views it finds.
 * Saving POSTs usePwd as 1 or 0 plus the field text to roomPwdUrl, with LiveRoomState.streamName
 * as the PHPSESSID query value. The response goes to a RoomPasswordHandler built on this activity.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.AnchorDetailBean;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

public class AnchorRoomPasswordActivity extends BaseActivity implements
		OnClickListener {

	private Button saveButton;
	private CheckBox usePwdCheckBox;
	private EditText roomPwdEdit;

	private AnchorDetailBean anchorInfo;

	private void initPushNotification() {
		// The box starts checked for any usePwd string other than the exact literal shown.
		usePwdCheckBox.setChecked(!anchorInfo.getUsePwd().equals("未设置"));
		roomPwdEdit.setText(anchorInfo.getRoomPwd());
	}

	/**
	 * There is no null check here, so the bundle must exist and must hold "anchorInfo".
	 */
	private void readAnchorInfo(Bundle savedInstanceState) {
		anchorInfo = (AnchorDetailBean) savedInstanceState
				.getParcelable("anchorInfo");
	}

	private void initViews() {
		saveButton = (Button) findViewById(R.id.save_btn);
		usePwdCheckBox = (CheckBox) findViewById(R.id.use_pwd);
		roomPwdEdit = (EditText) findViewById(R.id.room_pwd);
		saveButton.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	private void saveSettings() {
		String url = ApiUrls.roomPwdUrl + "?PHPSESSID="
				+ LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("usePwd", usePwdCheckBox.isChecked() ? 1 : 0);
		params.put("roomPwd", roomPwdEdit.getText().toString());
		HttpUtils.postJson(url, params, new RoomPasswordHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.save_btn:
			saveSettings();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_room_password);

		if (savedInstanceState != null) {
			readAnchorInfo(savedInstanceState);
		} else {
			readAnchorInfo(this.getIntent().getExtras());
		}

		initViews();
		initPushNotification();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("anchorInfo", anchorInfo);
	}

}
