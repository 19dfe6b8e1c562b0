/*
 * On a code-0 reply, replaces the activity's firstTypeTreasures with the decoded data.list array.
 * The grid adapter gets the new list only while tab1 is checked.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ShopTab1ResponseHandler extends JsonHttpResponseHandler {
	final OneShopActivity activity;

	ShopTab1ResponseHandler(OneShopActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseString) {
		super.onSuccess(statusCode, headers, responseString);
		try {
			if (responseString.getInt("code") == 0) {
				JSONObject data = responseString.getJSONObject("data");
				this.activity.firstTypeTreasures = this.activity.gson
						.fromJson(data.getJSONArray("list").toString(),
								new ShopTab1TypeToken(this).getType());
				// If tab2 is showing, the list is only stored; ShopTabCheckedListener gives it to
				// the adapter when tab1 is checked again.
				if (this.activity.tabGroup.getCheckedRadioButtonId() == R.id.tab1) {
					this.activity.adapter.setTreasures(
							this.activity.firstTypeTreasures);
					this.activity.adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
