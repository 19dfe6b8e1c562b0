/*
 * Verifies a phone number by SMS code. The number arrives in the "telephone" extra and is shown
 * read-only. The get-code button starts a 60-second countdown and posts a send request, and the
 * next button posts the typed code for checking. onCreate must call initPushNotification before
 * bindListeners and initHelpers, because both use the views it looks up. The countdown is driven
 * by CountdownThread and CountdownHandler, and resetCountdown restores the send button and the
 * 60-second start value. A result for request code 3 closes this screen with RESULT_OK.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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

public class MobilePhoneBackActivity extends BaseActivity implements
    OnClickListener {

  private ImageButton closeButton;
  private EditText phoneEdit;
  EditText codeEdit;
  private LiveHelper viewHelper;

  private Button getCodeButton;
  Button countdownButton;
  ImageView clearCodeButton;

  private Button nextButton;
  /** 验证码长度 */
  public static final int VERIFICATION_CODE_LENGTH = 6;

  /** 安全验证码的请求参数名 */
  public static final String REQUEST_PARAMS_KEY_SECODE = "seccode";

  private int maxTimeout = 64;

  private int codeLength = 64;

  DialogFactory loadingHelper;
  ErrorMessages viewUtil;

  /**
   * Seconds left in the current countdown. It starts at 60, and resetCountdown sets it back to 60
   * to match the "60" it writes on the button.
   */
  int countdownSeconds = 60;
  int lastCountdown = -1;

  Handler countdownHandler = new CountdownHandler(this);

  private void initPushNotification() {
    closeButton = (ImageButton) findViewById(R.id.backCloseButton);
    nextButton = (Button) findViewById(R.id.nextButton);
    phoneEdit = (EditText) findViewById(R.id.backPhoneEdit);
    // Not focusable, so the number from the intent can be seen but not edited.
    phoneEdit.setFocusable(false);
    getCodeButton = (Button) findViewById(R.id.getCodeButton);
    countdownButton = (Button) findViewById(R.id.countdownButton);
    codeEdit = (EditText) findViewById(R.id.codeEdit);
    clearCodeButton = (ImageView) findViewById(R.id.clearCodeButton);
    viewHelper = new LiveHelper();
  }

  private void bindListeners() {
    closeButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    getCodeButton.setOnClickListener(this);
    clearCodeButton.setOnClickListener(this);

    codeEdit.addTextChangedListener(new CodeTextWatcher(this));
  }

  private void initHelpers() {
    loadingHelper = new DialogFactory(this);
    viewUtil = new ErrorMessages();
    String phoneNum = this.getIntent().getStringExtra("telephone");
    phoneEdit.setText(phoneNum);
  }

  /**
   * Swaps the send button for the countdown button and makes the countdown button unclickable, so
   * no second request can be started from it while it counts.
   */
  private void showCountdownState() {
    getCodeButton.setVisibility(View.GONE);
    countdownButton.setVisibility(View.VISIBLE);
    countdownButton.setClickable(false);
  }

  private void startCountdown() {
    showCountdownState();

    // 倒数由线程控制
    new CountdownThread(this).start();
  }

  /**
   * The session id in LiveRoomState.streamName is sent as the PHPSESSID query parameter, with no
   * body parameters, and PhoneBackInfoHandler receives the reply. checkNetwork only shows a toast,
   * so the request is posted even when offline.
   */
  private void requestCode() {
    checkNetwork();
    RequestParams v = null;
    HttpUtils.postJson(ApiUrls.SEND_SECCODE_URL + "?PHPSESSID="
            + LiveRoomState.streamName, v,
        new PhoneBackInfoHandler(this));
  }

  private void checkNetwork() {
    if (!NetworkUtils.isNetworkAvailable(this)) {
      new ToastHelper(this, this.getString(R.string.err_network_default))
          .show();
    }
  }

  /**
   * Puts the screen back in its pre-request state: the send button is visible, clickable and
   * relabelled, the countdown button is hidden with "60" on it, and the counter is 60.
   */
  final void resetCountdown() {
    getCodeButton.setClickable(true);
    countdownButton.setVisibility(View.GONE);
    countdownButton.setText("60");
    getCodeButton.setVisibility(View.VISIBLE);
    getCodeButton.setText(getResources().getString(R.string.send_code));
    countdownSeconds = 60;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 3 with RESULT_OK is acted on. The OK result is passed on to this
    // activity's caller, and the screen closes.
    if (requestCode == 3 && resultCode == RESULT_OK) {
      setResult(RESULT_OK, new Intent());
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.backCloseButton:
      finish();
      break;
    case R.id.nextButton:
      submitCode(null);
      break;
    case R.id.getCodeButton:
      // 先禁用按钮, 然后开始倒数并请求验证码
      getCodeButton.setClickable(false);
      startCountdown();
      requestCode();
      // Focus moves to the code field so the user can type the code as soon as it arrives.
      codeEdit.requestFocus();
      break;
    case R.id.clearCodeButton:
      codeEdit.setText("");
      break;
    }
  }

  /**
   * Checks the typed code before posting it. Empty text shows the verify_code_empty toast. Exactly
   * 6 characters (the same as VERIFICATION_CODE_LENGTH) are sent under the "seccode" key behind a
   * progress dialog. Any other length shows the input_6_num toast. For example, "12345" gives the
   * toast and "123456" is sent. Only the length is checked, so six non-digit characters are also
   * posted. The data parameter is not read.
   */
  private void submitCode(Intent data) {
    String verificationNumber = codeEdit.getText().toString();
    if (verificationNumber == null || verificationNumber.equals("")) {
      new ToastHelper(this, getResources().getString(R.string.verify_code_empty)).show();
    } else if (verificationNumber.length() == 6) {
      checkNetwork();
      loadingHelper.showProgressDialog(false);
      RequestParams v = new RequestParams();
      v.put("seccode", verificationNumber);
      HttpUtils.postJson(ApiUrls.CHECK_SECCODE_URL + "?PHPSESSID="
              + LiveRoomState.streamName, v,
          new ResetPasswordResponseHandler(this));
    } else if (verificationNumber.length() != 6) {
      new ToastHelper(this, getResources().getString(R.string.input_6_num)).show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_security);
    initPushNotification();
    bindListeners();
    initHelpers();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("MobilePhoneBackActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("MobilePhoneBackActivity");
    MobclickAgent.onResume(this);
  }
}
