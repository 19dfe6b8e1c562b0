/*
 * Logs a user in with an account name and password. onCreate sets up preferences and helpers, then
 * views, then listeners. The login button runs attemptLogin, which validates input, checks the
 * network, shows the loading dialog and posts the MD5 of the password. The reply goes to
 * AccountLoginResponseHandler along with the account and that hash. finishWithResult closes the
 * screen with RESULT_OK, first opening MainActivity in a fresh task when sendCount is 1.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

/**
 * Account based login page.
 */

public class AccountLoginActivity extends Activity implements View.OnClickListener
{
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private LiveHelper appUtils;
	LoadingDialog loadingDialog;
	ErrorMessages loginTracker;

	private ImageButton backButton;
	private EditText accountEdit;
	ImageView clearAccountButton;
	private EditText passwordEdit;
	ImageView clearPasswordButton;
	private TextView forgotPasswordText;
	private Button loginButton;

	private void initHelpers()
	{
		// Mode 0 is MODE_PRIVATE, so the preferences file is readable only by this app.
		this.prefs = getSharedPreferences(getString(R.string.prefrence_name_key), 0);
		this.prefsEditor = this.prefs.edit();
		this.appUtils = new LiveHelper();
		this.loadingDialog = new LoadingDialog(this, R.style.dialog_style);
		this.loginTracker = new ErrorMessages();
	}

	private void requestLogin(String account, String password)
	{
		RequestParams params = new RequestParams();
		params.put("userName", account);
		params.put("password", password);
		// The session id from LiveRoomState.streamName is sent as the PHPSESSID query parameter.
		// The handler also receives the account and the hashed password.
		HttpUtils.postJson(ApiUrls.accountLoginUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new AccountLoginResponseHandler(this, account, password));
	}

	private void bindViews()
	{
		this.backButton = (ImageButton) findViewById(R.id.back_button);
		this.accountEdit = (EditText) findViewById(R.id.account_edit);
		this.clearAccountButton = (ImageView) findViewById(R.id.clear_account_button);
		this.passwordEdit = (EditText) findViewById(R.id.password_edit);
		this.clearPasswordButton = (ImageView) findViewById(R.id.clear_password_button);
		this.forgotPasswordText = (TextView) findViewById(R.id.forgot_password_text);
		this.loginButton = (Button) findViewById(R.id.login_button);
	}

	private void setListeners()
	{
		this.backButton.setOnClickListener(this);
		this.clearAccountButton.setOnClickListener(this);
		this.clearPasswordButton.setOnClickListener(this);
		this.forgotPasswordText.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
		this.accountEdit.addTextChangedListener(new usernameWatcher(this));
		this.passwordEdit.addTextChangedListener(new passwordWatcher(this));
	}

	/**
	 * An empty account is checked before an empty password, so at most one toast shows per tap.
	 * With both fields filled and no network, a toast appears and no request is sent.
	 */
	private void attemptLogin()
	{
		String account = this.accountEdit.getText().toString();
		String password = this.passwordEdit.getText().toString();
		// The hash is computed before validation. requestLogin receives only this MD5 value, not
		// the typed password.
		String md5Password = this.appUtils.md5(password);
		if ((account == null) || (account.equals("")))
		{
			Toast toast = Toast.makeText(this, getResources().getString(R.string.username_cannot_be_empty), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else if ((password == null) || (password.equals("")))
		{
			Toast toast = Toast.makeText(this, getResources().getString(R.string.password_cannot_be_empty), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else
		{
			if (!NetworkUtils.isNetworkAvailable(this))
			{
				ToastHelper localToastHelper = new ToastHelper(this, "无法连接到网络\n请检查网络连接");
				localToastHelper.show();
				return;
			}
			// The dialog opens only after every check passes, so a rejected tap leaves nothing on
			// screen to dismiss.
			this.loadingDialog.show();
			requestLogin(account, md5Password);
		}
	}

	final void finishWithResult()
	{
		if (LiveRoomState.sendCount == 1)
		{
			Intent intent = new Intent(this, MainActivity.class);
			// NEW_TASK together with CLEAR_TASK drops every activity already in the task, so
			// MainActivity becomes its only one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The clear buttons empty their own field. Back finishes without setting a result.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.forgot_password_text:
			startActivity(new Intent(this, ForgetPWActivity.class));
			break;
		case R.id.back_button:
			finish();
			break;
		case R.id.clear_account_button:
			if (this.accountEdit.getText().toString() != null) this.accountEdit.setText("");
			break;
		case R.id.clear_password_button:
			if (this.passwordEdit.getText().toString() != null) this.passwordEdit.setText("");
			break;
		case R.id.login_button:
			attemptLogin();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_login);
		initHelpers();
		// bindViews must run before setListeners, which registers on the fields it fills; in the
		// other order those fields are still null.
		bindViews();
		setListeners();
	}
}
