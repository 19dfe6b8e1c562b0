/*
 * Handles the JSON reply of an income request for AnchorIncomeActivity by rebuilding its income
 * list and filling its income text views from the reply's data object. Both failure and success
 * first empty incomeList and hide loadingBar, so the grid does not keep rows from an earlier
 * reply. On code 0, each non-null income field adds one IncomeInfo row and sets one text view,
 * then a new IncomeAdapter over the list is set on incomeGrid. Any other code shows the server's
 * info message instead.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.IncomeAdapter;
import com.ixravel.syrifen.entity.IncomeInfo;
import com.ixravel.syrifen.tools.ToastHelper;

import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AnchorIncomeHandler extends JsonHttpResponseHandler {
	final AnchorIncomeActivity activity;
	
	AnchorIncomeHandler(AnchorIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		activity.loadingBar.setVisibility(View.GONE);
		// The list is cleared before notifying so an existing adapter redraws as empty;
		// incomeAdapter stays null until the first successful reply creates it, hence the null
		// check.
		activity.incomeList.clear();
		if (activity.incomeAdapter != null) activity.incomeAdapter.notifyDataSetChanged();
		new ToastHelper(activity, activity.getString(R.string.network_error)).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// "code" is read before anything is cleared, so a reply without it throws at once and
			// the catch only prints the trace.
			int code = response.getInt("code");
			activity.incomeList.clear();
			if (activity.incomeAdapter != null) activity.incomeAdapter.notifyDataSetChanged();
			activity.loadingBar.setVisibility(View.GONE);
			if (code == 0) {
				JSONObject data = response.getJSONObject("data");
				if (!data.isNull("giftIncome")) {
					// Rows are added in the order of these checks. The list gets the value through
					// stripDecimals, while setIncomeValue receives the raw string. The boolean
					// argument is false here and for familyIncome, and true for gameIncome and
					// recIncome.
					activity.incomeList.add(new IncomeInfo("礼物分成收益(聊币)", activity.stripDecimals(data.getString("giftIncome")), false));
					activity.setIncomeValue(activity.giftIncomeText, data.getString("giftIncome"));
				}
				if (!data.isNull("gameIncome")) {
					activity.incomeList.add(new IncomeInfo("游戏收益(聊币)", activity.stripDecimals(data.getString("gameIncome")), true));
					activity.setIncomeValue(activity.guardIncomeText, data.getString("gameIncome"));
				}
				if (!data.isNull("recIncome")) {
					activity.incomeList.add(new IncomeInfo("推广收益(聊币)", activity.stripDecimals(data.getString("recIncome")), true));
					activity.setIncomeValue(activity.rewardText, data.getString("recIncome"));
				}
				if (!data.isNull("familyIncome")) {
					activity.incomeList.add(new IncomeInfo("家族长收益(聊币)", activity.stripDecimals(data.getString("familyIncome")), false));
					activity.setIncomeValue(activity.bonusText, data.getString("familyIncome"));
				}
				if (!data.isNull("giftAmount")) {
					// These two values pass through BigDecimal, which keeps the scale as parsed,
					// so "12.50" stays "12.50"; a non-numeric string throws NumberFormatException,
					// not JSONException.
					activity.setIncomeValue(activity.totalIncomeText, new BigDecimal(data.getString("giftAmount")).toString());
				}
				if (!data.isNull("totalIncome")) {
					activity.setIncomeValue(activity.anchorIncomeText, new BigDecimal(data.getString("totalIncome")).toString());
				} else {
					activity.setIncomeValue(activity.anchorIncomeText, "");
				}
				if (!data.isNull("basicSalary")) {
					activity.incomeList.add(new IncomeInfo("", activity.stripDecimals(data.getString("basicSalary")), false));
					activity.setIncomeValue(activity.dividendText, data.getString("basicSalary"));
				} else {
					activity.setIncomeValue(activity.dividendText, "");
				}
				if (!data.isNull("awardIncome")) {
					activity.incomeList.add(new IncomeInfo("", activity.stripDecimals(data.getString("awardIncome")), false));
					activity.setIncomeValue(activity.otherIncomeText, data.getString("awardIncome"));
				} else {
					activity.setIncomeValue(activity.otherIncomeText, "");
				}
				// A new adapter is built on every successful reply rather than notifying the old
				// one; the clear steps above notify whichever adapter was set last.
				activity.incomeAdapter = new IncomeAdapter(activity, activity.incomeList);
				activity.incomeGrid.setAdapter(activity.incomeAdapter);
			} else {
				new ToastHelper(activity, response.getString("info")).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
