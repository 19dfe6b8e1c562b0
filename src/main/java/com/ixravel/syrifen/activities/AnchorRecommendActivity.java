/*
 * Shows three recommendation texts for one 11th-to-10th period, starting from the year and month
 * in the intent extras or, when those are absent, today. onCreate binds the views, then initDate
 * sets the labels and calls loadRecommend. loadRecommend cancels any pending request, blanks the
 * three texts and shows the spinner. It then POSTs the period's start and end dates with an
 * AnchorStatsHandler built on this activity. The arrows shift year and month and reload, updating
 * those fields before loadRecommend reads them. The view-all button opens RecommendDetailActivity
 * for the period on screen.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.Calendar;

public class AnchorRecommendActivity extends BaseActivity implements
		OnClickListener {
	RequestHandle request;
	ProgressBar loadingBar;

	private TextView leftYearText;
	private TextView leftMonthText;
	private TextView rightYearText;
	private TextView rightMonthText;
	private int year;
	private int month;

	TextView recommendTextOne;
	TextView recommendTextTwo;
	TextView recommendTextThree;

	private void initPushNotification() {
		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(this);
		((ImageView) findViewById(R.id.left_btn)).setOnClickListener(this);
		((ImageView) findViewById(R.id.right_btn)).setOnClickListener(this);
		leftYearText = (TextView) findViewById(R.id.left_year);
		leftMonthText = (TextView) findViewById(R.id.left_month);
		rightYearText = (TextView) findViewById(R.id.right_year);
		rightMonthText = (TextView) findViewById(R.id.right_month);
		recommendTextOne = (TextView) findViewById(R.id.recommend_text_one);
		((TextView) findViewById(R.id.view_all_btn)).setOnClickListener(this);
		recommendTextTwo = (TextView) findViewById(R.id.recommend_text_two);
		recommendTextThree = (TextView) findViewById(R.id.recommend_text_three);
		loadingBar = (ProgressBar) findViewById(R.id.arecommend_loading);
	}

	private void initDate() {
		Calendar cal = Calendar.getInstance();
		// getIntExtra falls back to the default only when the key is missing, so a supplied extra
		// must already be a 1 to 12 month; only the Calendar value, which counts from 0, gets one
		// added.
		year = getIntent().getIntExtra("year", cal.get(Calendar.YEAR));
		month = getIntent().getIntExtra("month", cal.get(Calendar.MONTH) + 1);
		leftYearText.setText(year + "");
		leftMonthText.setText(month + "");
		if (month == 12) {
			rightMonthText.setText(1 + "");
			rightYearText.setText((year + 1) + "");
		} else {
			rightYearText.setText(year + "");
			rightMonthText.setText((month + 1) + "");
		}
		loadRecommend();
	}

	private void loadRecommend() {
		if (request != null) {
			request.cancel(true);
		}
		clearRecommend();
		loadingBar.setVisibility(View.VISIBLE);
		// The period runs from the 11th of the month to the 10th of the next one
		RequestParams params = new RequestParams();
		// Sends startDate and endDate with no zero padding and no paging fields. For example,
		// month 12 of year Y sends "Y-12-11" and "Y+1-1-10".
		params.put("startDate", year + "-" + month + "-" + 11);
		if (month == 12) {
			params.put("endDate", (year + 1) + "-" + 1 + "-" + 10);
		} else {
			params.put("endDate", year + "-" + (month + 1) + "-" + 10);
		}
		request = HttpUtils.postJsonForHandle(ApiUrls.recommendUrl, params,
				new AnchorStatsHandler(this));
	}

	/**
	 * Blanking the texts keeps the previous period's values off screen while the new request is
	 * pending.
	 */
	private void clearRecommend() {
		recommendTextOne.setText("");
		recommendTextTwo.setText("");
		recommendTextThree.setText("");
	}

	/**
	 * The right label is set from the old values before the decrement, so it ends one month after
	 * the new left month, as nextMonth also leaves it.
	 */
	private void previousMonth() {
		rightYearText.setText(year + "");
		rightMonthText.setText(month + "");
		if (month == 1) {
			month = 12;
			year--;
		} else {
			month--;
		}
		leftYearText.setText(year + "");
		leftMonthText.setText(month + "");
	}

	private void nextMonth() {
		if (month == 12) {
			month = 1;
			year++;
		} else {
			month++;
		}
		leftYearText.setText(year + "");
		leftMonthText.setText(month + "");
		if (month == 12) {
			rightMonthText.setText(1 + "");
			rightYearText.setText((year + 1) + "");
		} else {
			rightYearText.setText(year + "");
			rightMonthText.setText((month + 1) + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.left_btn:
			previousMonth();
			loadRecommend();
			break;
		case R.id.right_btn:
			nextMonth();
			loadRecommend();
			break;
		case R.id.view_all_btn:
			Intent intent = new Intent(AnchorRecommendActivity.this,
					RecommendDetailActivity.class);
			// Sent under the same "year" and "month" keys that initDate reads.
			intent.putExtra("year", year);
			intent.putExtra("month", month);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_recommend);
		initPushNotification();
		initDate();
	}

}
