/*
 * Receives the captcha request of a CaptchaDialog. Either failure immediately requests a new
 * captcha, with no retry limit or delay. A success with code 0 stores the id from data.url in the
 * dialog and loads the matching image into it.
 */
package com.syrifen.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.tools.ApiUrls;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CaptchaResponseHandler extends JsonHttpResponseHandler {

	private final CaptchaDialog owner;

	CaptchaResponseHandler(CaptchaDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		owner.loadCaptcha();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		owner.loadCaptcha();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code=response.getInt("code");
			// Any other code leaves the previous id and image in place.
			if(code==0){
				JSONObject data=response.getJSONObject("data");
				owner.captchaId=data.getString("url");
				// The image address is captchaImageUrl with the id as its query parameter.
				ImageLoader.getInstance().displayImage(ApiUrls.captchaImageUrl+"?id="+owner.captchaId,owner.captchaImage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
