/*
 * Shows recommendation income for one settlement period. The year and month come from the intent
 * and default to the current ones, and loadIncome posts a date range to the income endpoint, with
 * RecommendIncomeHandler handling the reply.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.income.RecommendIncome;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.Calendar;
import java.util.List;

public class RecommendDetailActivity extends BaseActivity implements
		View.OnClickListener {

	ListView incomeList;

	List<RecommendIncome> incomes;

	Gson gson;

	LayoutInflater inflater;

	ProgressBar progressBar;

	private int year;

	private int month;

	/**
	 * Binds the back button, the income list and the progress bar.
	 */
	private void initPushNotification() {
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
		incomeList = (ListView) findViewById(R.id.lv_recommend_detail);
		incomeList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	private void loadIncome() {
		Calendar calendar = Calendar.getInstance();
		year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
		// Calendar.MONTH counts from zero, hence the + 1, so month runs 1 to 12 like the intent
		// extra.
		month = getIntent().getIntExtra("month",
				calendar.get(Calendar.MONTH) + 1);
		RequestParams params = new RequestParams();
		// The period runs from the 11th of month to the 10th of the next month; for month 5 that
		// is 5-11 to 6-10.
		params.put("startDate", year + "-" + month + "-11");
		if(month == 12){
			// For month 12 the end rolls to month 1. year + 1 is added numerically before any
			// string is joined, so it gives the next year.
			params.put("endDate", year + 1 + "-" + 1 + "-10");
		}else {
			params.put("endDate", year + "-" + (month + 1) + "-10");
		}
		String url = ApiUrls.RECOMMEND_INCOME_LIST + "?PHPSESSID="
				+ LiveRoomState.streamName;
		HttpUtils.postJson(url, params, new RecommendIncomeHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_detail);
		gson = new Gson();
		inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		initPushNotification();
		loadIncome();
	}
}
