/*
 * Clicking the captcha image clears it and requests a fresh captcha; captchaId keeps its old value
 * until the new response arrives.
 */
package com.syrifen.view;

import android.view.View;

class CaptchaRefreshListener implements View.OnClickListener {

	private final CaptchaDialog owner;

	CaptchaRefreshListener(CaptchaDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.captchaImage.setImageBitmap(null);
		owner.loadCaptcha();
	}

}
