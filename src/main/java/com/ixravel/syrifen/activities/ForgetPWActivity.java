/*
 * Starts password recovery by checking the typed account, asking the server about it and then
 * requesting a verification code. A tap on either code button runs verificationAccount. For a
 * non-empty account it posts the username to accountVerifyUrl and hands the reply to
 * ForgetPWVerifyHandler. The tapped button also sets verifyType, which requestVerifyCode turns
 * into the type parameter of a GET to verifyCodeUrl. A RESULT_OK for request code 2 closes this
 * screen with success.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;

/**
 * 忘记登录密码
 */
public class ForgetPWActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_TELEPHONE = "telephone";
    private com.ixravel.syrifen.tools.LiveHelper utils;
    com.ixravel.syrifen.tools.DialogFactory dialogHelper;
    com.ixravel.syrifen.tools.ErrorMessages countdownHelper;
    ImageView clearAccountImage;
    /**
     * Starts at 0, the same as defaultType. The two code buttons set it to 2 (phoneType) or 1
     * (accountType).
     */
    int verifyType;
    int phoneType = 2;
    int accountType = 1;
    int defaultType = 0;
    EditText accountEdit;
    private ImageButton backButton;
    private Button accountButton;
    private Button phoneButton;
    private EditText codeEdit;
    private ImageButton clearCodeButton;

    /**
     * Creates the LiveHelper that verificationAccount uses for the phone check, so it must run
     * before any click is handled.
     */
    private void initPushNotification() {
        utils = new com.ixravel.syrifen.tools.LiveHelper();
    }

    // 请求验证
    private void requestAccountVerify(final String username) {
        // With no network, only a toast is shown and no request is made. Otherwise a progress
        // dialog is shown before the post starts.
        if (com.ixravel.syrifen.tools.NetworkUtils.isNetworkAvailable(ForgetPWActivity.this)) {
            dialogHelper.showProgressDialog(true);
            String url = com.ixravel.syrifen.tools.ApiUrls.accountVerifyUrl + "?" + "PHPSESSID=" + com.ixravel.syrifen.config.LiveRoomState.streamName;
            RequestParams loginParams = new RequestParams();
            loginParams.put("username", username);
            com.ixravel.syrifen.tools.HttpUtils.postJson(url, loginParams, new ForgetPWVerifyHandler(this, username));
        } else {
            com.ixravel.syrifen.tools.ToastHelper toast = new com.ixravel.syrifen.tools.ToastHelper(ForgetPWActivity.this, getString(R.string.network_error));
            toast.show();
        }
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.button_back);
        accountButton = (Button) findViewById(R.id.button_get_phone_verify_code);
        phoneButton = (Button) findViewById(R.id.button_get_account_verify_code);
        //手机账号
        accountEdit = (EditText) findViewById(R.id.edit_account);
        clearAccountImage = (ImageView) findViewById(R.id.image_clear_account);
        codeEdit = (EditText) findViewById(R.id.edit_verify_code);
        clearCodeButton = (ImageButton) findViewById(R.id.button_clear_code);

    }

    /**
     * Sends type 2 or 1 to match verifyType. If verifyType is still 0, the request carries only
     * the username. The reply goes to ForgetPWNextStepHandler.
     */
    final void requestVerifyCode(String inputTel) {
        if (com.ixravel.syrifen.tools.NetworkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.put("username", inputTel);
            if (verifyType == phoneType) {
                params.put("type", phoneType);
            }
            if (verifyType == accountType) {
                params.put("type", accountType);
            }
            String sendVerifyCodeUrl = com.ixravel.syrifen.tools.ApiUrls.verifyCodeUrl + "?" + "PHPSESSID=" + com.ixravel.syrifen.config.LiveRoomState.streamName;
            com.ixravel.syrifen.tools.HttpUtils.getJson(sendVerifyCodeUrl, params, new ForgetPWNextStepHandler(this));

        } else {
            com.ixravel.syrifen.tools.ToastHelper toast = new com.ixravel.syrifen.tools.ToastHelper(ForgetPWActivity.this, getString(R.string.network_error));
            toast.show();
        }
    }


    private void setListeners() {
        backButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        clearAccountImage.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        accountEdit.addTextChangedListener(new PhoneTextWatcher2(this));
    }

    private void initHelpers() {
        dialogHelper = new com.ixravel.syrifen.tools.DialogFactory(this);
        countdownHelper = new com.ixravel.syrifen.tools.ErrorMessages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpw);

        // The helper objects are created here in onCreate, before any click can reach
        // verificationAccount or requestAccountVerify.
        initPushNotification();

        bindViews();
        setListeners();
        initHelpers();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 2 with success, this returns RESULT_OK with an empty Intent and
        // finishes. Other results only reach the superclass.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.button_get_phone_verify_code:
                // verifyType is assigned after verificationAccount has already started its
                // request, so it holds the type of the button pressed most recently.
                verificationAccount();
                verifyType = phoneType;
                break;
            case R.id.button_get_account_verify_code:
                verificationAccount();
                verifyType = accountType;
                break;
            case R.id.image_clear_account:
                accountEdit.setText("");
                break;
            case R.id.button_clear_code:
                codeEdit.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * 1. 验证是否为空 2. 验证是否为手机号
     */
    public boolean verificationAccount() {
        // Returns true only when a request was started. Empty text shows the during_account toast,
        // text that isValidPhone accepts shows the phone_bind_not_telephone toast, and any other
        // text is passed to requestAccountVerify.
        boolean accountVerified = false;
        String myAccount = "";
        //手机号码
        myAccount = accountEdit.getText().toString();
        if (myAccount == null || myAccount.equals("")) {
            com.ixravel.syrifen.tools.ToastHelper toast = new com.ixravel.syrifen.tools.ToastHelper(this, getResources().getString(R.string.during_account));
            toast.show();
        } else if(utils.isValidPhone(myAccount)) {
            new com.ixravel.syrifen.tools.ToastHelper(this, getString(R.string.phone_bind_not_telephone)).show();
        } else {
            //发送请求
            requestAccountVerify(myAccount);
            accountVerified = true;
        }

        return accountVerified;
    }

    /**
     * Only checks that the code field is non-empty, showing a short Toast when it is empty. The
     * value of the code is not checked here.
     */
    public boolean verificationCode() {
        boolean codeVerified = false;
        String myAccount = "";
        //手机验证码
        myAccount = codeEdit.getText().toString();
        if (myAccount == null || myAccount.equals("")) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.during_code),
                    Toast.LENGTH_SHORT);
            toast.show();
        } else {
            codeVerified = true;
        }

        return codeVerified;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPwActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ForgetPwActivity");
        MobclickAgent.onResume(this);
    }
}
