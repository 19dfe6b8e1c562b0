/*
 * Changes the signed-in user's password. Submit runs validateInput, which checks the three fields,
 * hashes the old and new passwords with LiveHelper.md5 and hands them to changePassword.
 * changePassword disables the submit button, shows a progress dialog and posts to the
 * change-password endpoint with ChangePWResponseHandler. requestLogout, clearLoginState and
 * setSubmitEnabled are package-private, so other classes in this package can call them. onCreate
 * binds the views before setListeners attaches listeners to them.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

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

public class ChangePWActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;

	EditText oldPasswordEdit;

	EditText newPasswordEdit;

	EditText confirmPasswordEdit;

	ImageView clearOldButton;

	ImageView clearNewButton;

	ImageView clearConfirmButton;

	private Button submitButton;

	private SharedPreferences preferences;

	private SharedPreferences.Editor preferencesEditor;

	private LiveHelper stringUtils;

	ErrorMessages passwordHasher;

	// 提交更改密码时弹框提示
	DialogFactory progressController;

	/**
	 * Only looks up the views of the changepw layout.
	 */
	private void initPushNotification() {
		backButton = (ImageButton) findViewById(R.id.back_btn_change_pw);
		oldPasswordEdit = (EditText) findViewById(R.id.old_password);
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password);
		clearOldButton = (ImageView) findViewById(R.id.clear_old_password);
		clearNewButton = (ImageView) findViewById(R.id.clear_new_password);
		clearConfirmButton = (ImageView) findViewById(R.id.clear_confirm_password);
		submitButton = (Button) findViewById(R.id.submit);
	}

	/**
	 * Receives passwords that are already hashed. With no network it only shows a toast, and the
	 * button stays enabled.
	 */
	private void changePassword(String oldPassword, String password) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(this, getResources().getString(
					R.string.toast_parallel)).show();
		} else {
			progressController.showProgressDialog(false);
			// Passing true greys out the submit button and makes it unclickable until
			// setSubmitEnabled(false) is called. This stops a second submit while the request is
			// pending.
			setSubmitEnabled(true);

			RequestParams params = new RequestParams();
			// Both values are MD5 hashes from validateInput, sent as oldpassword and newpassword,
			// with the session id in the URL.
			params.put("oldpassword", oldPassword);
			params.put("newpassword", password);
			HttpUtils.postJson(
					ApiUrls.changePasswordUrl + "?PHPSESSID=" + LiveRoomState.streamName,
					params, new ChangePWResponseHandler(this));
		}
	}

	/**
	 * The parameter means "disable". True makes the button unclickable with the no-clickable
	 * colour; false restores clickability and the selector background.
	 */
	final void setSubmitEnabled(boolean disable) {
		if (disable) {
			submitButton.setClickable(false);
			submitButton.setBackgroundColor(getResources().getColor(
					R.color.submit_button_no_clickable));
		} else {
			submitButton.setClickable(true);
			submitButton.setBackgroundResource(R.drawable.popbtn_bg_selector);
		}
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearOldButton.setOnClickListener(this);
		clearNewButton.setOnClickListener(this);
		clearConfirmButton.setOnClickListener(this);
		oldPasswordEdit.addTextChangedListener(new OldPasswordWatcher(this));
		newPasswordEdit.addTextChangedListener(new NewPasswordWatcher(this));
		confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher(
				this));
	}

	/**
	 * Checks stop at the first failure with a toast, in this order: empty old, empty new, empty
	 * confirm, new length 6 to 18 inclusive, new differs from old, new equals confirm. For
	 * example, a 5-character new password gets password_too_short, 18 characters passes the length
	 * checks, and 19 fails them.
	 */
	private void validateInput() {
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();

		if (oldPassword == null || oldPassword.equals("")) {
			new ToastHelper(this, getString(R.string.msg_old_password))
					.show();
		} else if (newPassword == null || newPassword.equals("")) {
			new ToastHelper(this, getString(R.string.msg_new_password)).show();
		} else if (confirmPassword == null || confirmPassword.equals("")) {
			new ToastHelper(this, getString(R.string.msg_confirm_password))
					.show();
		} else {
			// The old password is hashed here, but the hash is used only if every check below
			// passes.
			String hashedOldPassword = stringUtils.md5(oldPassword);
			if (newPassword.length() < 6) {
				new ToastHelper(this, getString(R.string.password_too_short))
						.show();
			} else if (newPassword.length() > 18) {
				new ToastHelper(this, getString(R.string.password_too_long))
						.show();
			} else if (oldPassword.equals(newPassword)) {
				new ToastHelper(this, getString(R.string.error_new_password))
						.show();
			} else if (!newPassword.equals(confirmPassword)) {
				new ToastHelper(this, getString(R.string.password_not_match))
						.show();
			} else {
				newPassword = confirmPassword;
				// Only the hashed form of the new password leaves this method.
				newPassword = stringUtils.md5(newPassword);
				changePassword(hashedOldPassword, newPassword);
			}
		}
	}

	/**
	 * Sends a GET to the logout endpoint with empty params and the session id in the URL. With no
	 * network it only shows a toast.
	 */
	final void requestLogout() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(this, getResources().getString(
					R.string.toast_parallel)).show();
		} else {
			RequestParams ps = new RequestParams();
			HttpUtils.getJson(
					ApiUrls.logoutUrl + "?PHPSESSID=" + LiveRoomState.streamName, ps,
					new ChangePWNoticeHandler(this));
		}

	}

	/**
	 * Removes both saved passwords and the stream and remote-back entries, and sets is_open to
	 * false. commit writes synchronously before the activity finishes with RESULT_OK, so the
	 * stored state is already cleared when the caller gets the result.
	 */
	final void clearLoginState() {
		preferencesEditor.remove(getString(R.string.pref_old_password));
		preferencesEditor.remove(getString(R.string.pref_self_password));
		preferencesEditor.putBoolean(getString(R.string.pref_is_open), false);
		preferencesEditor.remove(getString(R.string.live_room_state_stream));
		preferencesEditor.remove(getString(R.string.remote_back_id));
		preferencesEditor.commit();

		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_btn_change_pw:
			finish();
			break;
		case R.id.submit:
			// Submit only validates; the request is sent from validateInput once every check
			// passes.
			validateInput();
			break;
		case R.id.clear_old_password:
			// Each clear button empties one field, and setText also fires that field's text
			// watcher.
			oldPasswordEdit.setText("");
			break;
		case R.id.clear_new_password:
			newPasswordEdit.setText("");
			break;
		case R.id.clear_confirm_password:
			confirmPasswordEdit.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.changepw);
		preferences = getSharedPreferences(
				getString(R.string.live_preference_file), 0);
		preferencesEditor = preferences.edit();
		// A LiveHelper instance is kept so validateInput can call md5 on it.
		stringUtils = new LiveHelper();
		passwordHasher = new ErrorMessages();

		// Must exist before any submit, because changePassword calls showProgressDialog on it.
		progressController = new DialogFactory(this);
		initPushNotification();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("ChangePwActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("ChangePwActivity");
		MobclickAgent.onPause(this);
	}

}
