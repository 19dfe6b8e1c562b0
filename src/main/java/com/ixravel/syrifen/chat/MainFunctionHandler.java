/*
 * On a successful reply, dispatches the first Function whose isMainFunc is 1 to the anchor
 * module's listeners. If no entry matches or the reply fails, nothing is dispatched.
 */
package com.ixravel.syrifen.chat;

import com.ixravel.syrifen.entity.Function;
import com.ixravel.syrifen.entity.FunctionResp;
import com.ixravel.syrifen.tools.ResponseCallback;

import org.json.JSONObject;

class MainFunctionHandler extends ResponseCallback<FunctionResp> {
	final AnchorModule anchor;

	MainFunctionHandler(AnchorModule anchor) {
		super();
		this.anchor = anchor;
	}

	@Override
	public void onSuccess(int statusCode, FunctionResp resp) {
		if (resp.issucces()) {
			for (Function function : resp.getData()) {
				if (function.isMainFunc == 1) {
					anchor.dispatch(function);
					break;
				}
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, JSONObject res) {

	}
}
