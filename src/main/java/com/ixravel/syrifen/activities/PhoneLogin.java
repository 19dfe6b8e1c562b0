/*
 * Login screen with SMS-code login, account and registration screens, and QQ or WeChat sign-in
 * through ShareSDK. onCreate picks a bottom-anchored dialog layout or a full-screen one from the
 * ISDIALOGSTYLE_KEY flag, then routes every bound click to onClick. For third-party sign-in, the
 * platform is authorized, and ShareSDK's onComplete, onError or onCancel posts a Message to
 * handler. handleMessage then passes the platform's user id, name and icon to thirdPartyLogin.
 * Child screens that return RESULT_OK make this screen finish with RESULT_OK too.
 * LiveRoomState.sendCount decides how back behaves.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.RegeditGift;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.CaptchaDialog;
import com.syrifen.view.CountdownDialog;
import com.syrifen.view.DialogTuiJian;
import com.syrifen.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class PhoneLogin extends Activity 
implements Handler.Callback,View.OnClickListener,
PlatformActionListener{

	/**
	 * Set only when WeChat authorization starts. initShareSdk, onError, onCancel and onRestart
	 * clear it.
	 */
	private boolean thirdPartyPending;
	TextView qqLoginText, registerText, forgotPasswordText;
	Button sendCodeButton, loginButton, submitButton;
	ProgressBar loadingProgress;
	EditText phoneInput, codeInput;
	Gson gson;
	LoadingDialog loadingDialog;
	Bitmap avatarBitmap;
	List<RegeditGift> regeditGifts;

	LayoutInflater layoutInflater;

	/**
	 * Key used in both the intent extras and saved state. restoreState falls back to true when the
	 * key is absent.
	 */
	public static final String ISDIALOGSTYLE_KEY = "ISDIALOGSTYLE_KEY";

	private boolean dialogStyle = true;

	/**
	 * Must run before bindViews. Each branch calls setTheme before setContentView and loads a
	 * different layout, and bindViews looks up its views in whichever layout was loaded.
	 */
	private void applyThemeByStyle() {
		if (dialogStyle) {
			useDialogTheme();
		} else {
			useFullscreenTheme();
		}
	}

	/**
	 * A null bundle leaves dialogStyle at its default of true, so a launch without extras shows
	 * the dialog layout.
	 */
	private void restoreState(Bundle state) {
		if (state != null) {
			dialogStyle = state.getBoolean(ISDIALOGSTYLE_KEY, true);
		}
	}

	/**
	 * If the platform already holds a valid authorization, that account is removed first so the
	 * user must authorize again. showUser then fetches the user's profile, and the result comes
	 * back through this activity's onComplete, onError or onCancel. A null platform does nothing.
	 */
	private void authorizePlatform(Platform platform,Boolean isFocesLogin) {
		if (platform != null ) {
			if (platform.isValid())
					platform.removeAccount(true);
			platform.setPlatformActionListener(this);
			platform.SSOSetting(isFocesLogin);
			platform.showUser(null);
		} 
	}

	/**
	 * 按uid登录
	 * 
	 * @param uid
	 */
	void loginByUid(String uid) {
		// Posts the uid to UID_LOGIN_URL with a PHPSESSID query taken from
		// LiveRoomState.streamName. TelephoneLoginHandler receives the response.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		HttpUtils.postJson(ApiUrls.UID_LOGIN_URL + "?" + "PHPSESSID="
				+ LiveRoomState.streamName, params,
				new TelephoneLoginHandler(PhoneLogin.this));
	}

	/**
	 * 第三方登录
	 * 
	 * @param uid
	 * @param nickname
	 * @param avatar
	 */
	private void thirdPartyLogin(String uid, String nickname, String avatar) {
		// thirdPlatformType, set to QQ or Weixin in onClick before authorization, is sent as type.
		// Unlike the other requests here, PHPSESSID is sent as a parameter of this GET rather than
		// in the URL. Without a network, the loading dialog shown in onClick is closed and an
		// error toast appears.
		if (NetworkUtils.isNetworkAvailable(PhoneLogin.this)) {
			RequestParams params = new RequestParams();
			params.put("type", thirdPlatformType);
			params.put("openId", uid);
			params.put("nickname", nickname);
			params.put("avatar", avatar);
			params.put("PHPSESSID", LiveRoomState.streamName);
			HttpUtils.getJson(ApiUrls.THIRD_PARTY_LOGIN_URL, params, new ThirdPartyLoginHandler(
					PhoneLogin.this, uid));
		} else {
			toggleLoading(false);
			new ToastHelper(PhoneLogin.this, getString(R.string.network_error))
					.show();
		}

	}

	void showAccountPicker(List<ServerInfo> servers) {
		// The dialog's countdown starts before the dialog is shown. The dismiss and item-click
		// listeners both receive the dialog and the same servers list.
		final CountdownDialog mPickUserDialog = new CountdownDialog(this,
				servers);
		mPickUserDialog.startCountdown();
		mPickUserDialog
				.setOnDismissListener(new ServerPickDismissListener(
						PhoneLogin.this, mPickUserDialog, servers));
		mPickUserDialog.show();
		mPickUserDialog.setOnShowListener(new PhoneLoginShowListener(
				PhoneLogin.this));
		mPickUserDialog.setOnItemClickListener(new ServerPickItemClickListener(
				PhoneLogin.this, mPickUserDialog, servers));
	}

	void toggleLoading(boolean isLoading) {
		if (isLoading) {
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
		}
	}

	private void useFullscreenTheme() {
		// setTheme comes before setContentView so the theme applies to the views inflated from the
		// full-screen layout.
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		setContentView(R.layout.activity_phone_login);
	}

	private void useDialogTheme() {
		setTheme(R.style.PhoneLoginDialogTheme);
		setContentView(R.layout.dialog_phone_login);
		// Pins the window to the bottom of the screen, at full width and only as tall as its
		// content.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	private DialogFactory preferencesHelper;
	private SharedPreferences sharedPreferences;
	SharedPreferences.Editor preferencesEditor;
	private LinearLayout wechatLoginLayout, qqLoginLayout, accountLoginLayout;
	String thirdPlatformType;
	private Handler handler;
	int countdownSeconds = 60;
	Handler uiHandler = new CountdownHandler2(this);

	private void initShareSdk() {
		ShareSDK.initSDK(this);
		thirdPartyPending = false;
	}
	private void bindViews() {
	      BitmapFactory.Options options = new BitmapFactory.Options();
          options.inSampleSize = 2;
		closeButton = (ImageButton) findViewById(R.id.bt_login_colse);
		// When sendCount is 1, the close button is hidden. dispatchKeyEvent matches this: in that
		// case back does not simply close the screen but asks for a second press to quit the app.
		if (LiveRoomState.sendCount == 1) {
			closeButton.setVisibility(View.GONE);
		}
		qqLoginText = (TextView) findViewById(R.id.qq_login_text);
		// setFlags replaces every existing paint flag, anti-aliasing included, with the underline
		// flag. That is why anti-aliasing is turned back on after it for each of the three links.
		qqLoginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		qqLoginText.getPaint().setAntiAlias(true);
		registerText = (TextView) findViewById(R.id.reg_text);
		registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registerText.getPaint().setAntiAlias(true);
		forgotPasswordText = (TextView) findViewById(R.id.fotgot_password_text);
		forgotPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgotPasswordText.getPaint().setAntiAlias(true);
		phoneInput = (EditText) findViewById(R.id.phone_number_input);
		codeInput = (EditText) findViewById(R.id.sms_code_input);
		sendCodeButton = (Button) findViewById(R.id.send_sms_code_button);
		loginButton = (Button) findViewById(R.id.bt_login_start);
		loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
		// The SMS login submit is this bt_login_close button, not loginButton. onClick sends it to
		// submitSmsLogin.
		submitButton = (Button) findViewById(R.id.bt_login_close);
		qqLoginLayout = (LinearLayout) findViewById(R.id.qq_login_layout);
		wechatLoginLayout = (LinearLayout) findViewById(R.id.wechat_login_layout);
		accountLoginLayout = (LinearLayout) findViewById(R.id.account_login_layout);
		// A single loading dialog that toggleLoading, submitSmsLogin and the third-party callbacks
		// all show and dismiss.
		loadingDialog = new LoadingDialog(PhoneLogin.this,
				R.style.FullScreenDialog);
	}

	private void bindListeners() {
		// Every registered listener is this activity, so onClick dispatches by view id.
		closeButton.setOnClickListener(this);

		sendCodeButton.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		qqLoginText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		registerText.setOnClickListener(this);

		qqLoginLayout.setOnClickListener(this);
		wechatLoginLayout.setOnClickListener(this);
		accountLoginLayout.setOnClickListener(this);
	}

	/**
	 * 短信验证码登录
	 */
	private void submitSmsLogin() {
		// onClick shows loadingDialog before calling this. Each failed check dismisses the dialog
		// again before its toast. The checks run in order: empty phone, invalid phone, empty code,
		// no network. Only the last branch sends telephone and smsCode, and
		// PhoneLoginResponseHandler gets the response.
		String telephone = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		if (telephone == null || telephone.equals("")) {
			loadingDialog.dismiss();
			new ToastHelper(this,getString(R.string.telephone_empty)).show();
		} else if (!LiveHelper.isValidPhone(telephone)) {
			loadingDialog.dismiss();
			new ToastHelper(this,getString(R.string.invalid_telephone)).show();
		} else if (code == null || code.equals("")) {
			loadingDialog.dismiss();
			new ToastHelper(this,getString(R.string.sms_empty)).show();
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			loadingDialog.dismiss();
			new ToastHelper(this, getString(R.string.network_error)).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("telephone", telephone);
			params.put("smsCode", code);
			HttpUtils.postJson(ApiUrls.SMS_LOGIN_URL+"?PHPSESSID=" +
					LiveRoomState.streamName, params,
					new PhoneLoginResponseHandler(PhoneLogin.this));
		}
	}

	private void requestSmsCode() {

		// Applies the same phone checks as submitSmsLogin but treats network type 0 as offline,
		// and shows no loading dialog. For a valid number, it opens CaptchaDialog and registers
		// SendSmsCodeClickListener as its submit listener, together with the phone number.
		String phone = phoneInput.getText().toString();
		if (phone.equals("") || phone == null) {
			new ToastHelper(PhoneLogin.this,
					getString(R.string.telephone_empty)).show();
		} else if (!LiveHelper.isValidPhone(phone)) {
			new ToastHelper(PhoneLogin.this,
					getString(R.string.invalid_telephone)).show();
		} else if (NetworkUtils.getNetworkType(this) == 0) {

			new ToastHelper(this, getString(R.string.network_error)).show();
		} else {
			final CaptchaDialog captchaDialog = new CaptchaDialog(
					PhoneLogin.this);
			captchaDialog.show();
			captchaDialog.setSubmitListener(new SendSmsCodeClickListener(PhoneLogin.this, 
					captchaDialog,phone));
		}
	}

	final void startCountdown() {
		new CountdownThread2(PhoneLogin.this).start();
	}

	public static void start(Context context, boolean isDialogStyle) {
		// Static launcher. FLAG_ACTIVITY_NEW_TASK allows starting it from a Context that is not an
		// Activity. isDialogStyle is stored under ISDIALOGSTYLE_KEY so restoreState can pick it
		// up.
		Intent intent = new Intent(context, PhoneLogin.class);
		intent.putExtra(ISDIALOGSTYLE_KEY, isDialogStyle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Request codes for startActivityForResult. onActivityResult matches ThirdPlatResponse
	 * (ThirdPlatformActivity), GoToRegedit (RegeditActivity) and AccountLogin
	 * (AccountLoginActivity).
	 */
	public static int GOtoThidPlatform = 62;// 去第三方
	public static int AccountLogin = 61;
	public static int ThirdPlatResponse = 50;// 第三方登录返回后的值
	public static int GoToRegedit = 60;
	/**
	 * Static, so the double-press state is shared across instances. The first back press sets it
	 * and hands it to ResetFlagTimerTask.
	 */
	static Boolean exitPressed = false;

	private ImageButton closeButton;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN of back is handled, and returning true consumes it. Other keys and
		// actions go through the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (LiveRoomState.sendCount != 1) {
				PhoneLogin.this.finish();
			} else {

				// 是否第一次按下返回键
				if (!exitPressed) {
					exitPressed = true;
					new ToastHelper(PhoneLogin.this, "再按一次退出程序").show();
					// 2秒内没有再次按下返回键则设置标志位为false
					Timer timer = new Timer();// 使用timer对象延时
					timer.schedule(new ResetFlagTimerTask(PhoneLogin.this,
							timer), 2000);
				} else {
					// The exit path first reports the kill to Umeng analytics. It then opens
					// ExitActivity in a cleared new task, finishes this screen and kills the
					// process.
					MobclickAgent.onKillProcess(this);
					Intent intent = new Intent(this, ExitActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					PhoneLogin.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the thread that created handler in onCreate. For arg1 1, it reads the platform's
		// stored user name, icon and id and passes them to thirdPartyLogin while the loading
		// dialog is still showing. For 2, it closes the dialog. For 3, it closes the dialog and
		// shows a cancel toast. Returning false lets Handler's own handleMessage run as well.
		switch (msg.arg1) {
		case 1: { // 成功
			Platform platform = (Platform) msg.obj;
			PlatformDb platDB = platform.getDb();
			platDB.getToken();
			String name = platDB.getUserName();
			String icon = platDB.getUserIcon();
			String openId = platDB.getUserId();
			thirdPartyLogin(openId, name, icon);
			
		}
			break;
		case 2: // 失败
			 toggleLoading(false);
		
			break;
		case 3: { // 取消
			toggleLoading(false);
			Toast.makeText(PhoneLogin.this, "操作被取消", Toast.LENGTH_SHORT).show();

		}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A ThirdPlatformActivity result with data fills the phone field from the phone extra and
		// moves focus to the code field, ready for SMS login. With no data, this screen finishes
		// with RESULT_OK. Results other than RESULT_OK are ignored for all three request codes.
		if (requestCode == ThirdPlatResponse && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String phoneString = data.getStringExtra("phone");
				phoneInput.setText(phoneString);
				codeInput.requestFocus();
			} else {
				this.setResult(Activity.RESULT_OK);
				this.finish();
			}
		} else if (requestCode == GoToRegedit
				&& resultCode == Activity.RESULT_OK) {
			this.setResult(Activity.RESULT_OK);
			this.finish();
		}else if (requestCode == AccountLogin
				&& resultCode == Activity.RESULT_OK) {
			this.setResult(Activity.RESULT_OK);
			this.finish();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Posts arg1 2, the same code onError uses, so a cancelled authorization reaches the same
		// branch of handleMessage as an error.
		toggleLoading(false);
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		thirdPartyPending = false;
			handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.bt_login_colse:
			finish();
			break;
		case R.id.send_sms_code_button:
			requestSmsCode();
			break;
		// Both qq_login_text and account_login_layout open AccountLoginActivity with request code
		// AccountLogin. Any serializable msg extra this screen received is passed along.
		case R.id.qq_login_text:
			intent = new Intent(PhoneLogin.this,
					AccountLoginActivity.class);
			if (getIntent().getSerializableExtra("msg") != null) {
				intent.putExtra("msg", getIntent().getSerializableExtra("msg"));
			}
			startActivityForResult(intent, AccountLogin);
			break;
		case R.id.bt_login_close:
			loadingDialog.show();
			submitSmsLogin();
			break;
		case R.id.reg_text:
			startActivityForResult(new Intent(PhoneLogin.this, ThirdPlatformActivity.class),
					ThirdPlatResponse);
			break;
		case R.id.fotgot_password_text:
			intent = new Intent(PhoneLogin.this, RegeditActivity.class);
			if (getIntent().getSerializableExtra("msg") != null) {
				intent.putExtra("msg", getIntent().getSerializableExtra("msg"));
			}
			startActivityForResult(intent, GoToRegedit);
			break;
		// The QQ branch shows the loading dialog before authorizing and leaves thirdPartyPending
		// unchanged. The WeChat branch below checks for the installed client first; if it is
		// missing, it only shows a toast and returns.
		case R.id.qq_login_layout:
			toggleLoading(true);
			thirdPlatformType = "QQ";
			Platform plat = ShareSDK.getPlatform(PhoneLogin.this, QQ.NAME);
			authorizePlatform(plat,false);
			break;
		case R.id.wechat_login_layout:
			Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
			if (!weChat.isClientValid()) {
				new ToastHelper(getApplicationContext(), "未安装微信客户端").showWithGravity(Gravity.BOTTOM);
				return;
			}
			
			thirdPlatformType = "Weixin";
			toggleLoading(true);
			thirdPartyPending = true;
			authorizePlatform(weChat,false);
			break;
		case R.id.account_login_layout:
			intent = new Intent(this,
					AccountLoginActivity.class);
			if (getIntent().getSerializableExtra("msg") != null) {
				intent.putExtra("msg", getIntent().getSerializableExtra("msg"));
			}
			startActivityForResult(intent, AccountLogin);
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Forwards the authorized platform to handler with arg1 1, where handleMessage reads its
		// stored user data.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state takes priority over the intent extras, so a recreated activity keeps the
		// style it had.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else {
			restoreState(getIntent().getExtras());
		}
		applyThemeByStyle();

		// handler must exist before any ShareSDK callback arrives, since onComplete, onError and
		// onCancel all post to it.
		handler = new Handler(this);
		initShareSdk();

		preferencesHelper = new DialogFactory(this);
		gson = new Gson();
		sharedPreferences = getSharedPreferences(
				getString(R.string.preferences_name), MODE_PRIVATE);
		preferencesEditor = sharedPreferences.edit();
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		bindViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Changing extraInfo from 0 to 2 stops a later onDestroy from starting DialogTuiJian again
		// while the value stays 2. The application context is used because this activity is being
		// destroyed.
		if (LiveRoomState.extraInfo != null && LiveRoomState.extraInfo.equals("0")) {
			LiveRoomState.extraInfo = "2";
			DialogTuiJian.start(this.getApplicationContext());
		}
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		toggleLoading(false);
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		thirdPartyPending = false;
		msg.obj = platform;
			handler.sendMessage(msg);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen from the stopped state clears the WeChat pending flag.
		if (thirdPartyPending) {
			thirdPartyPending = false;
		}
	
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
