/*
 * Shows an anchor's income for one settlement period, which runs from the 11th of a month to the
 * 10th of the next. onCreate binds views, then initDate picks the period containing today, labels
 * its start and end months and calls loadIncome. The month buttons shift year and month one step
 * and reload. The reply goes to AnchorIncomeHandler. setIncomeValue writes a figure without its
 * decimal part and hands it to the view's animation when the view is a RiseNumberTextView.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.IncomeAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.IncomeInfo;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.syrifen.view.RiseNumberTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AnchorIncomeActivity extends BaseActivity implements View.OnClickListener
{
	TextView totalIncomeText;
	TextView anchorIncomeText;
	TextView giftIncomeText;
	TextView guardIncomeText;
	TextView rewardText;
	TextView bonusText;
	TextView dividendText;
	TextView otherIncomeText;
	RequestHandle requestHandle;
	IncomeAdapter incomeAdapter;
	private TextView yearText;
	private TextView monthText;
	private TextView nextYearText;
	private TextView nextMonthText;
	ProgressBar loadingBar;
	/**
	 * year and month name the period's starting month, with month running from 1 to 12 rather than
	 * Calendar's 0-based months.
	 */
	int year;
	int month;
	GridView incomeGrid;
	List<IncomeInfo> incomeList = new ArrayList();

	/**
	 * Cuts at the first dot without rounding, so "12.99" becomes "12". A value with no dot is
	 * returned unchanged, and null throws.
	 */
	final String stripDecimals(String value)
	{
		if (value.contains("."))
		{
			int position = value.indexOf(".");
			value = value.substring(0, position);
		}
		return value;
	}

	/**
	 * Must run before initDate, which writes to the label views and whose loadIncome shows
	 * loadingBar.
	 */
	private void initPushNotification()
	{
		((ImageView) findViewById(R.id.income_back_button)).setOnClickListener(this);
		((ImageView) findViewById(R.id.previous_month_button)).setOnClickListener(this);
		((ImageView) findViewById(R.id.next_month_button)).setOnClickListener(this);
		this.loadingBar = ((ProgressBar) findViewById(R.id.income_loading_bar));
		this.totalIncomeText = ((TextView) findViewById(R.id.total_income_count));
		this.anchorIncomeText = ((TextView) findViewById(R.id.anchor_income_count));
		this.giftIncomeText = ((TextView) findViewById(R.id.gift_count));
		this.guardIncomeText = ((TextView) findViewById(R.id.guard_count));
		this.rewardText = ((TextView) findViewById(R.id.reward_count));
		this.bonusText = ((TextView) findViewById(R.id.bonus_count));
		this.dividendText = ((TextView) findViewById(R.id.dividend_count));
		this.otherIncomeText = ((TextView) findViewById(R.id.other_income_count));
		this.incomeGrid = ((GridView) findViewById(R.id.monthly_income_list));
		this.incomeGrid.setOnItemClickListener(new IncomeItemClickListener(this));
		(findViewById(R.id.game_income_layout)).setOnClickListener(this);
		(findViewById(R.id.recommend_income_layout)).setOnClickListener(this);
		this.yearText = ((TextView) findViewById(R.id.current_year_text));
		this.monthText = ((TextView) findViewById(R.id.current_month_text));
		this.nextYearText = ((TextView) findViewById(R.id.next_year_text));
		this.nextMonthText = ((TextView) findViewById(R.id.next_month_text));
	}

	final void setIncomeValue(TextView view, String value)
	{
		if (value.contains("."))
		{
			int position = value.indexOf(".");
			value = value.substring(0, position);
		}

		// A RiseNumberTextView is given the value and a 2000 ms duration and then started. Any
		// other TextView just shows the text.
		if ((view instanceof RiseNumberTextView))
		{
			((RiseNumberTextView) view).setValue(value);
			((RiseNumberTextView) view).setDuration(2000L);
			((RiseNumberTextView) view).start();
		}
		else
		{
			view.setText(value);
		}
	}

	private void initDate()
	{
		Calendar calendar = Calendar.getInstance();
		this.year = calendar.get(Calendar.YEAR);
		this.month = (calendar.get(Calendar.MONTH) + 1);
		// The income period runs from the 11th to the 10th of the next month
		if (calendar.get(Calendar.DAY_OF_MONTH) < 11)
		{
			// Before the 11th, today still belongs to the period that began last month; on 5
			// January that is December of the previous year.
			if (this.month == 1)
			{
				this.month = 12;
				this.year -= 1;
			}
			else this.month -= 1;
		}
		this.yearText.setText(this.year + "");
		this.monthText.setText(this.month + "");
		if (this.month == 12)
		{
			this.nextMonthText.setText("1");
			this.nextYearText.setText(this.year + 1 + "");
		}
		else
		{
			this.nextYearText.setText(this.year + "");
			this.nextMonthText.setText(this.month + 1 + "");
		}
		loadIncome();
	}

	private void loadIncome()
	{
		// Cancelling the earlier request when the user steps through months quickly leaves only
		// the latest period's request active.
		if (this.requestHandle != null) this.requestHandle.cancel(true);
		this.loadingBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("startDate", this.year + "-" + this.month + "-11");
		// Months are not zero-padded: month 3 sends startDate year-3-11 and endDate year-4-10.
		// Month 12 ends on 1-10 of the next year.
		if (this.month == 12) params.put("endDate", this.year + 1 + "-1" + "-10");
		else params.put("endDate", this.year + "-" + (this.month + 1) + "-10");
		this.requestHandle = HttpUtils.postJsonForHandle(ApiUrls.anchorIncomeUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new AnchorIncomeHandler(this));
	}

	private void previousMonth()
	{
		// The end labels take the old start month before it moves back, since the earlier period
		// ends on the 10th of that month.
		this.nextYearText.setText(this.year + "");
		this.nextMonthText.setText(this.month + "");
		if (this.month == 1)
		{
			this.month = 12;
			this.year -= 1;
		}
		else
		{
			this.month -= 1;
		}
		this.yearText.setText(this.year + "");
		this.monthText.setText(this.month + "");
	}

	private void nextMonth()
	{
		if (this.month == 12)
		{
			this.month = 1;
			this.year += 1;
		}
		else
		{
			this.month += 1;
		}
		this.yearText.setText(this.year + "");
		this.monthText.setText(this.month + "");
		// Recomputes the end labels from the new start month; for month 12 the end is January of
		// the following year.
		if (this.month == 12)
		{
			this.nextMonthText.setText("1");
			this.nextYearText.setText(this.year + 1 + "");
		}
		else
		{
			this.nextYearText.setText(this.year + "");
			this.nextMonthText.setText(this.month + 1 + "");
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.income_back_button:
			finish();
			break;
		case R.id.previous_month_button:
			previousMonth();
			loadIncome();
			break;
		case R.id.next_month_button:
			nextMonth();
			loadIncome();
			break;
		// The game and recommend detail screens receive the period's starting year and month.
		case R.id.game_income_layout:
			Intent gameIncomeIntent = new Intent(this, GameIncomeDetail.class);
			gameIncomeIntent.putExtra("year", this.year);
			gameIncomeIntent.putExtra("month", this.month);
			startActivity(gameIncomeIntent);
			break;
		case R.id.recommend_income_layout:
			Intent recommendIncomeIntent = new Intent(this, AnchorRecommendActivity.class);
			recommendIncomeIntent.putExtra("year", this.year);
			recommendIncomeIntent.putExtra("month", this.month);
			startActivity(recommendIncomeIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_income);
		initPushNotification();
		initDate();
	}
}
