/*
 * Lets the user enter a new password twice, checks it on the device, and posts it to one of two
 * server endpoints chosen by an intent flag. onCreate reads the "resetPw" extra, then looks up the
 * views, binds listeners and creates helpers. That order matters because the later steps use the
 * view fields and the mode flag. Each text watcher shows its field's clear icon while the field
 * holds text. submit runs the checks in a fixed order and sends the request only when all of them
 * pass, with the session id appended to the URL.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private TextView titleView;
	private TextView hintView;
	private Button submitButton;
	EditText newPasswordField;
	EditText confirmPasswordField;
	/**
	 * True only when the launching intent carries "resetPw" as true. It picks the endpoint, the
	 * request parameter name, and whether the title and hint are changed in initHelpers.
	 */
	boolean resetPasswordMode;
	DialogFactory loadingHelper;
	ErrorMessages utilsHelper;
	private LiveHelper passwordHasher;
	ImageView clearNewPasswordView;
	ImageView clearConfirmView;

	/**
	 * Fills the view fields. It must run after setContentView and before bindListeners and
	 * initHelpers, which use these fields.
	 */
	private void initPushNotification() {
		backButton = (ImageButton) findViewById(R.id.backButton);
		titleView = (TextView) findViewById(R.id.titleView);
		hintView = (TextView) findViewById(R.id.hintView);
		submitButton = (Button) findViewById(R.id.submitButton);
		newPasswordField = (EditText) findViewById(R.id.newPasswordField);
		confirmPasswordField = (EditText) findViewById(R.id.confirmPasswordField);
		clearNewPasswordView = (ImageView) findViewById(R.id.clearNewPasswordView);
		clearConfirmView = (ImageView) findViewById(R.id.clearConfirmView);
	}

	/**
	 * 给控件添加事件监听
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearNewPasswordView.setOnClickListener(this);
		clearConfirmView.setOnClickListener(this);
		newPasswordField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// TextUtils.isEmpty is true for zero length. The clear icon therefore hides again
				// once the field is emptied, including by the icon's own setText("") in onClick.
				if (!TextUtils.isEmpty(s)) {
					clearNewPasswordView.setVisibility(View.VISIBLE);
				} else {
					clearNewPasswordView.setVisibility(View.GONE);
				}
			}
		});
		confirmPasswordField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					clearConfirmView.setVisibility(View.VISIBLE);
				} else {
					clearConfirmView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initHelpers() {
		loadingHelper = new DialogFactory(this);
		utilsHelper = new ErrorMessages();
		passwordHasher = new LiveHelper();
		// In set-password mode the title is replaced and the hint hidden. Reset mode keeps the
		// layout's own title and hint.
		if (!resetPasswordMode) {
			titleView.setText(getString(R.string.setPasswordTitle));
			hintView.setVisibility(View.GONE);
		}
	}

	private void submit() {
		// retrieve text values from the two text fields
		String newPassword = newPasswordField.getText().toString();
		String passwordConfirm = confirmPasswordField.getText().toString();

		// check to make sure the first is not null
		if ((newPassword == null) || (newPassword.equals(""))) {
			new ToastHelper(ResetPasswordActivity.this, this.getResources()
					.getString(R.string.passwordEmpty)).show();
			return;
		} else if ((passwordConfirm == null) || (passwordConfirm.equals(""))) {
			new ToastHelper(ResetPasswordActivity.this, this.getResources()
					.getString(R.string.not_confirm_password)).show();
			return;
		} else if (newPassword.length() < 6) {
			new ToastHelper(ResetPasswordActivity.this, this.getResources()
					.getString(R.string.password_too_short)).show();
			return;
		} else if (newPassword.length() > 18) {
			new ToastHelper(ResetPasswordActivity.this, this.getResources()
					.getString(R.string.password_too_long)).show();
			return;
		} else if (!newPassword.equals(passwordConfirm)) {
			new ToastHelper(ResetPasswordActivity.this, this.getResources()
					.getString(R.string.passwordMatch)).show();
			return;
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(ResetPasswordActivity.this,
					getString(R.string.network_not_connected)).show();
			return;
		}

		// The progress dialog appears only after every check has passed, so a rejected input never
		// shows it.
		loadingHelper.showProgressDialog(false);
		// At this point the confirmation equals the new password, so md5 of either field gives the
		// same string.
		String hashedPassword = passwordHasher.md5(passwordConfirm);

		RequestParams params = new RequestParams();
		String URL = null;
		// Reset mode sends the value as "newPwd" to resetPasswordUrl. Set mode sends it as
		// "password" to setPasswordUrl.
		if (resetPasswordMode) {
			URL = ApiUrls.resetPasswordUrl;
			params.put("newPwd", hashedPassword);
		} else {
			URL = ApiUrls.setPasswordUrl;
			params.put("password", hashedPassword);
		}

		// The session id comes from LiveRoomState.streamName and is passed as the PHPSESSID query
		// parameter. The handler receives this activity.
		HttpUtils.postJson(URL + "?PHPSESSID="
				+ LiveRoomState.streamName, params,
				new ResetPasswordResponseHandler2(ResetPasswordActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitButton:
			submit();
			break;
		case R.id.backButton:
			finish();
			break;

		// Clearing the text fires afterTextChanged, which hides this icon.
		case R.id.clearNewPasswordView:
			newPasswordField.setText("");
			break;

		case R.id.clearConfirmView:
			confirmPasswordField.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_activity);
		Intent intent = getIntent();
		// When the extra is absent the default is false, which selects set-password mode.
		resetPasswordMode = intent.getBooleanExtra("resetPw", false);
		initPushNotification();
		bindListeners();
		initHelpers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started under the same name.
		MobclickAgent.onPageEnd("ResetPasswordActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ResetPasswordActivity");
		MobclickAgent.onResume(this);
	}
}
