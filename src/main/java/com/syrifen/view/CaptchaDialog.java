/*
 * Shows a centered, full-width dialog with a captcha image loaded from the server and a text field
 * for the answer. The image request starts once the views exist, tapping the image requests a new
 * one, and the response handler stores the id it receives in captchaId. Callers read that id and
 * the typed text and attach their own submit action, which needs the views, so it works only after
 * the dialog has been created.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

public class CaptchaDialog extends Dialog {

	View contentView;
	ImageView captchaImage;
	EditText captchaInput;
	Button submitButton;

	Context context;
	/**
	 * Id of the captcha currently displayed; null until the first successful response and replaced
	 * by each later one.
	 */
	String captchaId;
	/**
	 * Copied from ApiUrls once, when the class is initialised.
	 */
	private static String captchaUrl = ApiUrls.captchaUrl;

	public CaptchaDialog(Context context) {
		super(context, R.style.NoFrameDialog);
		this.context = context;
	}

	private void initViews() {
		captchaImage = (ImageView) contentView
				.findViewById(R.id.captcha_dialog_captcha);
		captchaInput = (EditText) contentView
				.findViewById(R.id.captcha_dialog_captcha_input);
		submitButton = (Button) contentView
				.findViewById(R.id.captcha_dialog_submit);

		// Starts the first fetch only after captchaImage exists, since the response handler writes
		// the image into it.
		loadCaptcha();
		captchaImage.setOnClickListener(new CaptchaRefreshListener(this));
	}

	/**
	 * Sends an asynchronous GET with no parameters; the result arrives in a new
	 * CaptchaResponseHandler.
	 */
	final void loadCaptcha() {
		HttpUtils.getJson(captchaUrl, null, new CaptchaResponseHandler(this));
	}

	public String getCaptchaId() {
		return captchaId;
	}

	/**
	 * submitButton is assigned in onCreate, so this must be called after the dialog's onCreate has
	 * run, for example after show().
	 */
	public void setSubmitListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}

	public String getInputText() {
		return captchaInput.getText().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_captcha, null);

		Window window = this.getWindow();
		// 去除旁边的黑色边框，使背景全屏
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		// The content view must be set before initViews, which looks the widgets up inside it.
		super.setContentView(contentView);
		initViews();
	}

}
