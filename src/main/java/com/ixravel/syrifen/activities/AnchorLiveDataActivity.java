/*
 * Shows the live records of one 11th-to-10th period and lets the user step that period back or
 * forward a month. onCreate sets the layout and binds the views and click listeners. initDate then
 * takes year and month from today and runs the first load. The arrows change year and month and
 * refresh the left (start) and right (end) labels. loadData then builds its request from those
 * same fields, so the fields must be updated first. loadData sends a new POST whose response goes
 * to an AnchorLiveDataHandler built on this activity.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.LiveData;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.Calendar;
import java.util.List;

public class AnchorLiveDataActivity extends BaseActivity implements
		OnClickListener {
	RequestHandle request;
	Gson gson;
	LayoutInflater inflater;
	ListView listView;
	LiveDataAdapter adapter;
	List<LiveData> liveDataList;
	ProgressBar loadingBar;

	private TextView leftYearText;
	private TextView leftMonthText;
	private TextView rightYearText;
	private TextView rightMonthText;
	private int year;
	private int month;
	/**
	 * Static, so all instances share one value. Only initDate sets it, to the month that was
	 * current when the screen opened; the arrows leave it unchanged.
	 */
	private static int shownYear;
	private static int shownMonth;

	/**
	 * Binds the three image buttons to onClick and caches the labels, list and spinner. It must
	 * run before initDate, which writes to the labels.
	 */
	private void initPushNotification() {
		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(this);
		((ImageView) findViewById(R.id.left_btn)).setOnClickListener(this);
		((ImageView) findViewById(R.id.right_btn)).setOnClickListener(this);
		leftYearText = (TextView) findViewById(R.id.left_year);
		leftMonthText = (TextView) findViewById(R.id.left_month);
		rightYearText = (TextView) findViewById(R.id.right_year);
		rightMonthText = (TextView) findViewById(R.id.right_month);
		listView = (ListView) findViewById(R.id.list);
		// A transparent selector and a zero divider height remove the list's press highlight and
		// its separators.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(0);
		loadingBar = (ProgressBar) findViewById(R.id.alivedata_loading);
	}

	private void initDate() {
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added to get the 1 to 12 month used in the
		// labels and request dates.
		month = cal.get(Calendar.MONTH) + 1;
		shownYear = year;
		shownMonth = month;
		leftYearText.setText(year + "");
		leftMonthText.setText(month + "");
		// The end label shows the following month, and month 12 wraps to month 1 of the next year.
		if (month == 12) {
			rightMonthText.setText(1 + "");
			rightYearText.setText((year + 1) + "");
		} else {
			rightYearText.setText(year + "");
			rightMonthText.setText((month + 1) + "");
		}
		loadData();
	}

	private void loadData() {
		// Cancelling the old handle leaves only the newest period's request outstanding. The list
		// is then detached and the spinner shown before the new request goes out.
		if (request != null) {
			request.cancel(true);
		}
		listView.setAdapter(null);
		loadingBar.setVisibility(View.VISIBLE);
		// The period runs from the 11th of the month to the 10th of the next one
		RequestParams params = new RequestParams();
		// Dates have no zero padding: month 3 of year Y sends "Y-3-11" to "Y-4-10", and month 12
		// sends an endTime in year Y+1, month 1.
		params.put("startTime", year + "-" + month + "-" + 11);
		if (month == 12) {
			params.put("endTime", (year + 1) + "-" + 1 + "-" + 10);
		} else {
			params.put("endTime", year + "-" + (month + 1) + "-" + 10);
		}
		// Asks only for the first page of up to 500 records; no further pages are requested.
		params.put("page", 1);
		params.put("pageSize", 500);
		request = HttpUtils.postJsonForHandle(ApiUrls.liveDataUrl, params,
				new AnchorLiveDataHandler(this));
	}

	/**
	 * The right label takes the old month before the decrement, so it stays one month after the
	 * new left month. From month 1 of year Y, left becomes 12 of Y-1 and right becomes 1 of Y.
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
		// This check runs after the increment, so stepping from 11 to 12 shows month 1 of the next
		// year on the right.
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
			loadData();
			break;
		case R.id.right_btn:
			nextMonth();
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_live_data);
		gson = new Gson();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initPushNotification();
		initDate();
	}
}
