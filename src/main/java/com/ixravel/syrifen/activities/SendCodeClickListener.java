/*
 * Click handler used with a CaptchaDialog during registration. It checks that captcha text was
 * typed and that the captcha image has an id, then posts the phone number, captcha id and typed
 * text to the send-code endpoint. The reply goes to SendCodeResponseHandler2, which receives this
 * listener and the loading dialog created here.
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

class SendCodeClickListener implements View.OnClickListener {

    final RegeditActivity activity;
    final CaptchaDialog captchaForm;
    final String phone;

    /**
     * phone is fixed when the listener is built, so edits to the phone field after that are not
     * sent.
     */
    SendCodeClickListener(RegeditActivity activity,CaptchaDialog captchaForm,String phone) {
        this.activity = activity;
        this.captchaForm = captchaForm;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // The typed text is checked first, so an empty box gets the fill-in toast even if the
        // image id is also missing.
        if (TextUtils.isEmpty(captchaForm.getInputText())) {
            new ToastHelper(activity, "请填写验证码").show();
            return;
        } else if (TextUtils.isEmpty(captchaForm.getCaptchaId())) {
            new ToastHelper(activity, "验证码图片未加载完成").show();
            return;
        }
        // A new loading dialog is made for each click and handed to the response handler, which
        // dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(activity, R.style.exitDialog);
        loadingDialog.show();
        // The session id from LiveRoomState.streamName goes in the query string, while the form
        // fields go in the POST body.
        String url = ApiUrls.sendCodeUrl + "?PHPSESSID=" + LiveRoomState.streamName;
        RequestParams params = new RequestParams();
        params.put("telephone", phone);
        params.put("captchaId", captchaForm.getCaptchaId());
        params.put("securityCode", captchaForm.getInputText());
        HttpUtils.postJson(url, params, new SendCodeResponseHandler2(this,loadingDialog));
    }

}
