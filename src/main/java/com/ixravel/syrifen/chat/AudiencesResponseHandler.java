/*
 * Handles the audience-list reply: when the parsed code is true it replaces the owner's list and
 * dispatches the parsed Audiences to the owner's listeners.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.audience.Audiences;

import org.apache.http.Header;
import org.json.JSONObject;

class AudiencesResponseHandler extends JsonHttpResponseHandler {
	final AudienceModule owner;

	AudiencesResponseHandler(AudienceModule owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Audiences audiences = new Audiences();
		try {
			audiences.initFromJson(response);
			// A false code or any parse exception leaves the previous list in place, and the
			// exception is only printed.
			if (audiences.getCode()) {
				owner.audiences = audiences.getData().getUserList();
				owner.dispatch(audiences);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
