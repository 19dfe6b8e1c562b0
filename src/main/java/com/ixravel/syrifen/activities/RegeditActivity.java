/*
 * Phone-number registration screen. Requesting an SMS code first shows a CaptchaDialog, and its
 * submit listener sends the code; registering submits the phone number, the code and an optional
 * invite code. Both actions check input in a fixed order and stop at the first failure with a
 * toast. startCountdown runs CountdownThread3, which is given this activity and works alongside
 * the handler field and countdownSeconds. The register reply goes to RegisterResponseHandler, and
 * finishRegister closes the screen.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.CaptchaDialog;

public class RegeditActivity extends Activity implements View.OnClickListener {

	/**
	 * 页面UI控件
	 */
	Button getCodeButton;

	private ImageView backButton;

	private EditText phoneInput;

	private EditText codeInput;

	private EditText inviteInput;

	Button registerButton;

	private ProgressBar progressBar;

	private TextView agreementLink;

	private ImageView agreeIcon;

	private Button submitButton;

	DialogFactory loadingDialog;

	private ErrorMessages countdownTimer;

	private SharedPreferences prefs;

	SharedPreferences.Editor prefsEditor;

	/**
	 * 重发短信验证码信息
	 */
	int countdownSeconds = 60;

	/**
	 * 倒计时器的命令
	 */
	Handler handler = new CountdownHandler3(this);

	/**
	 * 初始化方法
	 */
	private void initPrefs() {
		// Preferences are stored under pref_regedit, and the editor is kept for later writes.
		prefs = getSharedPreferences(getString(R.string.pref_regedit), 0);
		prefsEditor = prefs.edit();
		loadingDialog = new DialogFactory(this);
		countdownTimer = new ErrorMessages();
	}

	/**
	 * 提交注册
	 */
	private void submitRegister(String telephone, String smsCode, String uid) {
		String url = ApiUrls.REGISTER
				+ "?PHPSESSID=" + LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("telephone", telephone);
		params.put("smsCode", smsCode);
		// The invite code is sent as uid only when the field is non-empty.
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		HttpUtils.postJson(url, params, new RegisterResponseHandler(this));
	}

	/**
	 * 获取xml中的控件对象
	 */
	private void bindViews() {
		phoneInput = (EditText) findViewById(R.id.et_telephone_register);
		codeInput = (EditText) findViewById(R.id.et_sms_code_register);
		inviteInput = (EditText) findViewById(R.id.et_invite_code_register);
		getCodeButton = (Button) findViewById(R.id.btn_send_sms_register);
		registerButton = (Button) findViewById(R.id.btn_register);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_register);

		agreementLink = (TextView) findViewById(R.id.tv_agreement_register);
		// Underlines the agreement text so it reads as a link; clicking it opens
		// AgreeMentActivity.
		agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementLink.getPaint().setAntiAlias(true);
		agreeIcon = (ImageView) findViewById(R.id.iv_agree_register);
		backButton = (ImageView) findViewById(R.id.btn_back);
		submitButton = (Button) findViewById(R.id.btn_submit_register);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
		agreeIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 发送短信验证码到手机
	 */
	private void sendSmsCode() {
		String telephone = phoneInput.getText().toString();
		// Checks, in order, for an empty number, the number format via LiveHelper.isValidPhone,
		// and then a network type of 0, which is treated as no connection. Only after all three
		// pass is the captcha shown.
		if (telephone.equals("") || telephone == null) {
			new ToastHelper(this, getString(R.string.error_null_phone_number))
					.show();
		} else {
			if (!LiveHelper.isValidPhone(telephone)) {
				new ToastHelper(this, getString(R.string.error_wrong_phone_num))
						.show();
			} else {
				if (NetworkUtils.getNetworkType(this) == 0) {
					new ToastHelper(this, getString(R.string.error_no_network))
							.show();
				} else {
					// The code is sent only after the captcha dialog is submitted;
					// SendCodeClickListener receives the dialog and the number.
					CaptchaDialog dialog = new CaptchaDialog(this);
					dialog.show();
					dialog.setSubmitListener(new SendCodeClickListener(this,
							dialog, telephone));
				}
			}
		}
	}

	/**
	 * 启动倒计时
	 */
	final void startCountdown() {
		CountdownThread3 code = new CountdownThread3(this);
		code.start();
	}

	/**
	 * 提交注册时填写的信息
	 */
	private void doRegister() {
		// Checks run in order: number present, number valid, code present, code exactly 6
		// characters, network available. Each failure shows its own toast, and nothing is sent.
		String telephone = phoneInput.getText().toString();
		String smsCode = codeInput.getText().toString();
		String uid = inviteInput.getText().toString();
		if (telephone != null && !telephone.equals("")) {
			if (!LiveHelper.isValidPhone(telephone)) {
				new ToastHelper(this, getString(R.string.error_wrong_phone_num))
						.show();
			} else {
				if (smsCode != null && !smsCode.equals("")) {
					if (smsCode.length() != 6) {
						new ToastHelper(this,
								getString(R.string.invalid_sms_code)).show();
					} else {
						if (NetworkUtils.getNetworkType(this) == 0) {
							new ToastHelper(this,
									getString(R.string.error_no_network))
									.show();
						} else {
							// The progress dialog is shown before the request so it covers the
							// wait for RegisterResponseHandler.
							loadingDialog.showProgressDialog(false);
							submitRegister(telephone, smsCode, uid);
						}
					}
				} else {
					new ToastHelper(this, getString(R.string.error_null_code))
							.show();
				}
			}
		} else {
			new ToastHelper(this, getString(R.string.error_null_phone_number))
					.show();
		}
	}

	final void finishRegister() {
		// When LiveRoomState.sendCount is 1, MainActivity is started in a new task with the old
		// task cleared. In every case RESULT_OK is returned to the caller and this screen
		// finishes.
		if (LiveRoomState.sendCount == 1) {
			Intent it = new Intent(this, MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(it);
		}
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Request 1 returns an invite code in the "result" extra, which fills the invite
				// field.
				Bundle bundle = data.getExtras();
				String inviteCode = bundle.getString("result");
				inviteInput.setText(inviteCode);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send_sms_register:
			sendSmsCode();
			break;
		case R.id.tv_agreement_register:
			Intent it = new Intent(this, AgreeMentActivity.class);
			startActivity(it);
			break;
		case R.id.btn_submit_register:
			doRegister();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regedit2);
		initPrefs();
		// Views must be bound before bindListeners attaches listeners to them.
		bindViews();
		bindListeners();
	}
}
