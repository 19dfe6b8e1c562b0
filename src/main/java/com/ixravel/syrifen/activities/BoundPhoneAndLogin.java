/*
 * Lets a user who signed in through a third party bind a phone number. The user first requests an
 * SMS code, then submits the phone number and code to the bound-phone login endpoint. Both
 * requests carry LiveRoomState.streamName as a PHPSESSID query parameter. Their results go to
 * response-handler objects that are given this activity, and the countdown handler and thread are
 * built with it the same way. onCreate binds the views in initViews before setListeners attaches
 * listeners to them.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

public class BoundPhoneAndLogin extends Activity implements View.OnClickListener {

	ProgressBar progressBar;

	Button sendCodeButton;

	Button loginButton;

	Button bindButton;

	private ImageView closeButton;

	private EditText phoneEdit;

	private EditText codeEdit;

	private SharedPreferences preferences;

	SharedPreferences.Editor preferencesEditor;

	/**
	 * Countdown value, starting at 60 seconds. It is package-private, like handler, progressBar
	 * and sendCodeButton, so the helper classes given this activity in the same package can reach
	 * it.
	 */
	int countdownSeconds = 60;

	/**
	 * Created during field initialization with a reference to this activity, so it already exists
	 * before onCreate runs.
	 */
	Handler handler = new BoundPhoneCountdownHandler(this);

	LoadingDialog loadingDialog;

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phone_number);
		codeEdit = (EditText) findViewById(R.id.code_edittext);
		sendCodeButton = (Button) findViewById(R.id.get_code_send_button);
		loginButton = (Button) findViewById(R.id.third_login_now);
		progressBar = (ProgressBar) findViewById(R.id.countdown_progressbar);
		closeButton = (ImageView) findViewById(R.id.close_button);
		bindButton = (Button) findViewById(R.id.third_bound);

		// The dialog is only created here; onClick shows it when a bind attempt starts.
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
	}

	private void setListeners() {
		sendCodeButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
	}

	// 发送短信验证码
	private void sendSmsCode() {
		// Checks run in order: empty number, invalid format, then network type 0. Each failure
		// ends in a toast and sends no request; for example, a well-formed number with network
		// type 0 gets the toast_parallel message.
		String phone = phoneEdit.getText().toString();
		if (phone.equals("") || phone == null) {
			new ToastHelper(this, getString(R.string.toast_not_empty_phone))
					.show();
		} else {
			// 手机号码合法性判断
			if (!LiveHelper.isValidPhone(phone)) {
				new ToastHelper(this, getString(R.string.toast_invalid_phone))
						.show();
			} else if (NetworkUtils.getNetworkType(this) == 0) {
				new ToastHelper(this, getString(R.string.toast_parallel))
						.show();
			} else {
				// 界面等待动画
				sendCodeButton.setVisibility(View.GONE);
				// Together with hiding the send button, this swaps the button for a progress bar.
				// The button cannot be tapped again while the code request is pending.
				progressBar.setVisibility(View.VISIBLE);
				// 网络请求
				RequestParams params = new RequestParams();
				params.put("telephone", phone);
				// The session id is appended to the URL, and only the phone number goes into
				// params.
				HttpUtils.postJson(ApiUrls.sendSmsCodeUrl + "?PHPSESSID="
						+ LiveRoomState.streamName, params,
						new SendCodeResponseHandler(this));
			}
		}
	}

	// 倒计时
	final void startCountdown() {
		// Each call starts a new countdown thread that holds this activity.
		new BoundPhoneCountdownThread(this).start();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.get_code_send_button:// 获取短信
			sendSmsCode();
			// Focus moves to the code field right after sendSmsCode returns, whether or not
			// validation passed.
			codeEdit.requestFocus();
			break;
		case R.id.third_bound:// 第三方登录绑定
			// The dialog is shown before validation, so every rejecting branch below dismisses it
			// before its toast. Only the branch that sends the request leaves it open.
			loadingDialog.show();
			String phone = phoneEdit.getText().toString();
			String code = codeEdit.getText().toString();
			// Validation order is empty phone, phone format, empty code, then network. For
			// example, a valid phone with an empty code gets the verification-code toast and
			// nothing is sent.
			if (phone == null || phone.equals("")) {
				loadingDialog.dismiss();
				new ToastHelper(this, getString(R.string.toast_not_empty_phone))
						.show();
			} else {
				// 手机号码合法性判断
				if (!LiveHelper.isValidPhone(phone)) {
					loadingDialog.dismiss();
					new ToastHelper(this,
							getString(R.string.toast_invalid_phone)).show();
				} else {
					if (code == null || code.equals("")) {
						loadingDialog.dismiss();
						new ToastHelper(this,
								getString(R.string.toast_incorrect_verification_code))
								.show();
					} else if (!NetworkUtils.isNetworkAvailable(this)) {
						loadingDialog.dismiss();
						new ToastHelper(this,
								getString(R.string.toast_parallel)).show();
					} else {
						// 请求登录接口
						RequestParams params = new RequestParams();
						params.put("telephone", phone);
						params.put("smsCode", code);
						// Phone and SMS code go in params and the session id in the URL. The reply
						// is handled by BoundPhoneLoginResponseHandler, which is built with this
						// activity.
						HttpUtils.postJson(ApiUrls.boundPhoneLoginUrl + "?PHPSESSID="
								+ LiveRoomState.streamName, params,
								new BoundPhoneLoginResponseHandler(this));
					}
				}
			}
			break;
		case R.id.close_button:
			// Close only finishes the activity; nothing is saved or sent.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.dialog_bound_phone);
		// Mode 0 is Context.MODE_PRIVATE. The editor is opened once here and kept in a field for
		// later writes.
		preferences = getSharedPreferences(
				getString(R.string.live_preference_file), 0);
		preferencesEditor = preferences.edit();
		initViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("ThirdLoginBoundPhone"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("ThirdLoginBoundPhone");
		MobclickAgent.onPause(this);
	}

}
