/*
 * Handles the reply to a show-ordering request. Code 0 toasts the amount spent and clears the name
 * input, code 285 opens a recharge dialog, and other codes show the server's info in a message
 * dialog. Both failure overloads close the progress dialog and show the connect_fail message.
 */
package com.syrifen.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class NodeBuyResponseHandler extends JsonHttpResponseHandler {

	final ShowSubmitDialog owner;
	
	NodeBuyResponseHandler(ShowSubmitDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		owner.loadingToast.dismissProgressDialog();
		owner.loadingToast.createMessageDialog(owner.context.getString(R.string.connect_fail));
	};
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// A failure with a string body goes to the JSON overload with a null body, so both kinds
		// of failure behave the same.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			if (code == 0) {
				JSONObject jsonData = response.getJSONObject("data");
				int buyMethod = jsonData.getInt("buyMethod");
				StringBuilder builder = new StringBuilder();
				builder.append("点节目成功!");
				// A buyMethod of 1 reports showPrice as coins spent; any other value reports one
				// show card of that price.
				if (buyMethod == 1) {
					builder.append("花费"+jsonData.getString("showPrice")+"聊币!");
				} else {
					builder.append("花费1张"+jsonData.getString("showPrice")+"聊币节目卡!");
				}
				new ToastHelper(owner.context, builder.toString()).show();
				owner.nameInput.setText("");
			} else if (code == 285) {
				new DialogFactory(owner.context).createRechargeDialog().show();
			} else {
				owner.loadingToast.createMessageDialog(response.getString("info"));
			}
			
			// The progress dialog closes after any code has been handled.
			owner.loadingToast.dismissProgressDialog();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
