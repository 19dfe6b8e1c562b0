/*
 * Checks the captcha dialog and, when both the typed code and the captcha id are present, posts
 * telephone, captchaId and securityCode to the send-code URL. A new loading dialog is shown for
 * each click and passed to SendSmsCodeHandler, which dismisses it when the reply arrives.
 */
package com.ixravel.syrifen.activities;

import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.CaptchaDialog;
import com.syrifen.view.LoadingDialog;

class SendSmsCodeClickListener implements View.OnClickListener {
	final PhoneLogin activity;
	final CaptchaDialog dialog;
	final String telephone;
	
	SendSmsCodeClickListener(PhoneLogin activity, CaptchaDialog dialog, String telephone) {
		this.activity = activity;
		this.dialog = dialog;
		this.telephone = telephone;
	}

	@Override
	public void onClick(View v) {
		// Each check returns early after a toast, so no loading dialog or request is created for
		// incomplete input.
		if (TextUtils.isEmpty(dialog.getInputText())) {
			new ToastHelper(activity, "").show();
			return;
		}
		if (TextUtils.isEmpty(dialog.getCaptchaId())) {
			new ToastHelper(activity, "").show();
			return;
		}
		LoadingDialog loadingDialog = new LoadingDialog(activity, R.style.NoDialog);
		loadingDialog.show();
		// The PHPSESSID query value is LiveRoomState.streamName, appended to the URL without
		// encoding.
		String url = ApiUrls.SEND_CODE_URL + "?PHPSESSID=" + LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("telephone", telephone);
		params.put("captchaId", dialog.getCaptchaId());
		params.put("securityCode", dialog.getInputText());
		HttpUtils.postJson(url, params, new SendSmsCodeHandler(this, loadingDialog));
	}
}
