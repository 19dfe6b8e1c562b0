/*
 * Handles the JSON reply to an account login request made from AccountLoginActivity. A reply with
 * code 0 records the user id, saves the login mode, account and password in the activity's
 * preferences, notifies AccountManager and closes the activity with a result. Any other code shows
 * the server's message through loginTracker. Every path, including HTTP failure and a
 * JSONException, dismisses the activity's loading dialog.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AccountLoginResponseHandler extends JsonHttpResponseHandler {

	AccountLoginResponseHandler(AccountLoginActivity accountLoginActivity, String account, String password) {
		this.activity = accountLoginActivity;
		this.account = account;
		this.password = password;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		activity.loadingDialog.dismiss();
		new ToastHelper(activity, activity.getResources().getString(R.string.network_failed)).show();
	}

	@Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            // A missing code, data or uid key throws JSONException. That lands in the catch below,
            // which only closes the dialog and shows no message.
            if (response.getInt("code") == 0) {
                JSONObject object = response.getJSONObject("data").getJSONObject("data");
                LiveRoomState.userId = object.getString("uid");
                activity.prefsEditor.putBoolean(activity.getString(R.string.key_is_login), true);
                activity.prefsEditor.putString(activity.getString(R.string.key_loginmode), "account");
                activity.prefsEditor.putString(activity.getString(R.string.key_account), account);
                activity.prefsEditor.putString(activity.getString(R.string.key_password), password);
                // commit writes synchronously, so the saved login is on disk before AccountManager
                // and finishWithResult run.
                activity.prefsEditor.commit();

                AccountManager.getInstance().onLogin();
                // isRec is optional; when it is absent or JSON null, extraInfo keeps whatever
                // value it had before.
                if (!object.isNull("isRec"))
                    LiveRoomState.extraInfo = object.getString("isRec");

                LiveRoomState.chatEnabled = false;
                activity.finishWithResult();
            } else {
                // The message comes from data when data is non-empty: it is parsed as JSON and its
                // info field is read, e.g. data "{\"info\":\"bad password\"}" shows "bad
                // password". Otherwise the top-level info is used.
                String errResponse = response.getString("data");
                if (errResponse != null && !errResponse.equals(""))
                    errResponse = (new JSONObject(errResponse)).getString("info");
                else
                    errResponse = response.getString("info");

                activity.loginTracker.showMessage(activity, errResponse);
            }

            // On success this runs after finishWithResult, so the dialog is closed even while the
            // activity is finishing.
            activity.loadingDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.loadingDialog.dismiss();
        }
    }


	final String account;
	final AccountLoginActivity activity;
	final String password;
}
