/*
 * On a successful reply, stores the function list in the anchor module and dispatches "functions"
 * so listeners can fetch it through getFunctions. A failed reply is ignored, and the previous list
 * stays in place.
 */
package com.ixravel.syrifen.chat;

import com.ixravel.syrifen.entity.FunctionResp;
import com.ixravel.syrifen.tools.ResponseCallback;

import org.json.JSONObject;

class FunctionsResponseHandler extends ResponseCallback<FunctionResp> {
	final AnchorModule anchor;

	FunctionsResponseHandler(AnchorModule anchor) {
		super();
		this.anchor = anchor;
	}

	@Override
	public void onSuccess(int statusCode, FunctionResp resp) {
		if (resp.issucces()) {
			anchor.functions = resp.getData();
			anchor.dispatch("functions");
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, JSONObject res) {

	}
}
