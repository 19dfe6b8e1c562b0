/*
 * Handles two flows chosen by the "telephone" extra. When it is empty, the user enters a new
 * number, which is checked before a bind code is requested, and submit posts the number with the
 * SMS code. When it is set, the number is shown and disabled, a change code is requested, and
 * submit sends only the SMS code for verification. Requesting a code hides the send button, shows
 * the countdown button and starts BindMobileCountdownThread; resetSendButton puts the send button
 * back and resets countdown to 60. Pressing submit first disables the button, and the local checks
 * enable it again when they stop early.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 绑定手机号界面，有获取验证码功能
 */
public class BindMobilePhoneActivity extends BaseActivity implements OnClickListener{

	/** 返回 */
	private ImageButton backButton;
	/** 标题 */
	private TextView titleText;
	/** 手机号码 */
	private EditText phoneInput;
	/** 获取验证码 */
	private Button getCodeButton;
	/** 正在获取验证码的按钮 */
	Button countdownButton;
	/** 清除 */
	ImageView clearCodeButton;
	/** 提交 */
	private Button submitButton;
	/** 验证码 */
	private EditText smsCodeInput;

	/** 工具类 */
	private LiveHelper validator;
	ErrorMessages smsTimer;
	/** 对话框 */
	DialogFactory loadingHelper;
	/* 请求验证码的手机号 */
	String phone = null;
	/* 已绑定的手机号 */
	String boundTelephone = null;
	/* 倒计时秒数 */
	int countdown = 60;	
	int savedCountdown = -1;
	Handler countdownHandler = new BindMobilePhoneHandler(this);
	
	private void bindViews(){
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		submitButton = (Button) findViewById(R.id.btn_submit);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		titleText = (TextView) findViewById(R.id.tv_title);
		
		// Read before any button text is set, because an empty value selects the first-bind layout
		// and a non-empty one selects the change layout.
		boundTelephone = this.getIntent().getStringExtra("telephone");

		if(TextUtils.isEmpty(boundTelephone)){
			submitButton.setText(getResources().getString(R.string.confirm));
			titleText.setText(getResources().getString(R.string.bind_mobilephone));
			phoneInput.setClickable(true);
			phoneInput.setFocusable(true);
					
		} else {
			submitButton.setText(getResources().getString(R.string.bind_button));
			titleText.setText(getResources().getString(R.string.real_recharge_title));
			phoneInput.setText(boundTelephone);	
			// In change mode the number comes from the extra and cannot be edited, so
			// sendVerifyCode skips phone validation there.
			phoneInput.setEnabled(false);
		}
		
		getCodeButton = (Button) findViewById(R.id.btn_send);
		countdownButton = (Button) findViewById(R.id.btn_resend);	
		clearCodeButton = (ImageView) findViewById(R.id.iv_cleartext);
			
		smsCodeInput = (EditText) findViewById(R.id.et_sms);
		smsCodeInput.setHint(getResources().getString(R.string.bind_sms_input));
	}
	
	/**
	 * 提交按钮的状态设置
	 * 
	 * @param isLoginText 为true时按钮不可点击
	 */
	void setSubmitEnabled(boolean isLoginText) {
		// True disables the button (grey background, not clickable); false restores the selector
		// background and clickability.
		if (isLoginText){
			submitButton.setBackgroundColor(getResources().getColor(R.color.gift_button_disabled));
			submitButton.setClickable(false);
		}
		else {
			submitButton.setBackgroundResource(R.drawable.gift_button_selector);
			submitButton.setClickable(true);
		}
	}

	/**
	 * 为按钮绑定事件
	 */
	private void bindListeners(){
		backButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearCodeButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		// Only the SMS code field has a watcher; PhoneTextWatcher receives this activity.
		smsCodeInput.addTextChangedListener(new PhoneTextWatcher(this));
	}		
	
	/**
	 * 发送验证码功能
	 * @param phone 手机号码
	 */
	private void requestBindCode(String phone) {
		// checkNetwork only shows a toast; the code request below is sent even with no network.
		this.checkNetwork();
		
		RequestParams params = new RequestParams();
		params.put("phone", phone);

		//发送验证码请求
		HttpUtils.getJson(ApiUrls.bindMobileSendCodeUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new BindMobileCodeResponseHandler(this));
	}
	
	private void requestChangeCode(String phone) {
		this.checkNetwork();
		
		RequestParams params = new RequestParams();
		params.put("phone", phone);

		//发送验证码请求
		HttpUtils.getJson(ApiUrls.changeMobileSendCodeUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new BindMobileCodeFailureHandler(this));
	}	
	
	private void showCountdown(){
		getCodeButton.setVisibility(View.GONE);
		countdownButton.setVisibility(View.VISIBLE);
		// The countdown button only displays the remaining time, so it cannot be clicked.
		countdownButton.setClickable(false);
	}
	
	private void checkNetwork(){
		if (!NetworkUtils.isNetworkAvailable(this)){
			new ToastHelper(this, getString(R.string.network_exception)).show();
		}
	}
	
	private void startCountdown(){
		showCountdown();
		
		final BindMobileCountdownThread countdownTask = new BindMobileCountdownThread(this);		
		countdownTask.start();		
	}	
	
	private void sendVerifyCode(){
		//获取验证码
		String phoneText = phoneInput.getText().toString();
		if(phoneText == null || phoneText.equals("")){
			new ToastHelper(this, getString(R.string.bind_phone_empty)).show();	
			// After an empty-number toast, the send button stays clickable so the user can try
			// again.
			getCodeButton.setClickable(true);
		} else {
			this.phone = phoneText;
			//第一次绑定手机号
			if(TextUtils.isEmpty(boundTelephone)){
				// In first-bind mode, only numbers that pass LiveHelper.isValidPhone get a code. A
				// rejected number leaves countdown at savedCountdown, which starts at -1.
				if(!validator.isValidPhone(phone)){//不是手机号
					new ToastHelper(this, getString(R.string.realrecharge_error)).show();	
					countdown = savedCountdown;
				} else {
					//启动倒计时，获取验证码
					getCodeButton.setClickable(false);
					// Sending is blocked and countdown set back to 60 before the countdown thread
					// starts and before the request goes out.
					countdown = 60;
					startCountdown();
					requestBindCode(phone);				
				}
					
			} else {//变更手机号
				// Change mode sends no validation and does not set countdown here; resetSendButton
				// leaves it at 60.
				getCodeButton.setClickable(false);
				startCountdown();
				requestChangeCode(phone);
			}
		}
	}
	
	/**
	 * 绑定手机号
	 */
	private void bindPhone(){
		String phoneText = phoneInput.getText().toString();
		if(phoneText.equals("")){
			// onClick has already disabled submit, so each early return here enables it again.
			setSubmitEnabled(false);
			new ToastHelper(this, getString(R.string.bind_phone_empty)).show();
		} else {
			String smsCodeText = smsCodeInput.getText().toString();
			if(smsCodeText == null || smsCodeText.equals("")){
				setSubmitEnabled(false);
				new ToastHelper(this, getString(R.string.sms_empty)).show();				
			} else {
				this.checkNetwork();	
				
				// Only requests that pass the empty checks show the progress dialog and reach the
				// server. MobileMaskResultHandler also receives the phone text.
				loadingHelper.showProgressDialog(false);
				
				RequestParams params = new RequestParams();
				params.put("phone", phoneText);
				params.put("smsCode", smsCodeText);
				HttpUtils.postJson(ApiUrls.bindPhoneUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new MobileMaskResultHandler(this, phoneText));
			}
		}
	}
	
	/**
	 * 变更手机号
	 */
	private void verifySmsCode(){
		String smsCodeText = smsCodeInput.getText().toString();
		if(smsCodeText == null || smsCodeText.equals("")){
			setSubmitEnabled(false);
			new ToastHelper(this, getString(R.string.sms_empty)).show();				
		} else {
			this.checkNetwork();	
			
			loadingHelper.showProgressDialog(false);
			
			RequestParams params = new RequestParams();
			params.put("smsCode", smsCodeText);
			// Only the SMS code is posted, with the session id in the URL; the phone number is not
			// included.
			HttpUtils.postJson(ApiUrls.verifySmsCodeUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new BindMobileSubmitHandler(this));
		}
	}	
	
	/**
	 * 倒计时结束后恢复发送验证码按钮
	 */
	final void resetSendButton(){
		countdownButton.setVisibility(View.GONE);
		// Putting back the initial label means the next countdown starts from 60.
		countdownButton.setText("60");
		getCodeButton.setVisibility(View.VISIBLE);
		getCodeButton.setText(getResources().getString(R.string.bind_resend));
		getCodeButton.setClickable(true);
		countdown = 60;
	}
	

	@Override
	public void onClick(View view){
		switch (view.getId()) {
		
		case R.id.imgbtn_back: finish(); //返回
			break;

		case R.id.btn_send://发送验证码 
			this.sendVerifyCode();
			// The code field takes focus after every send attempt, even when the number was
			// rejected.
			smsCodeInput.requestFocus();
			break;
		case R.id.iv_cleartext://清除文本
			smsCodeInput.setText("");			 
			break;
		
		case R.id.btn_submit://提交
			// Submit is disabled before dispatch so repeated taps do nothing; the chosen path
			// enables it again on a local validation failure.
			setSubmitEnabled(true);
			if(TextUtils.isEmpty(boundTelephone)){//第一次绑定手机号
				phoneInput.setFocusable(true);
				phoneInput.setClickable(true);	
				this.bindPhone();
			} else {//变更手机号
				this.verifySmsCode();
			}							
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		
		validator = new LiveHelper();
		loadingHelper = new DialogFactory(this);
		smsTimer = new ErrorMessages();
				
		bindViews();
		bindListeners();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BindMobileActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BindMobileActivity");
		MobclickAgent.onResume(this);
	}		
}
