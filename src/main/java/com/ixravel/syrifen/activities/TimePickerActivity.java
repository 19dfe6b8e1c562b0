package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ixravel.syrifen.R;
import com.syrifen.view.NumPickerView;

import java.util.ArrayList;

/**
 * Sets push silent hours.
 */
public class TimePickerActivity extends Activity implements OnClickListener
{
	private View closeView;
	private NumPickerView startPicker, endPicker;
	private TextView saveButton;
	TextView rangeText, nextDayText, endTimeText;

	private SharedPreferences preferences;
	private SharedPreferences.Editor prefsEditor;

	// 声明显示开始值与结束值
	int startHour = 0, durationHours = 0;

	private void initViews()
	{
		closeView = findViewById(R.id.close_button);
		startPicker = (NumPickerView) findViewById(R.id.startHourPicker);
		startPicker.setItems(buildStartHours());
		endPicker = (NumPickerView) findViewById(R.id.durationHoursPicker);
		endPicker.setItems(buildDurationLabels());
		saveButton = (TextView) findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);
		rangeText = (TextView) findViewById(R.id.range_text);
		nextDayText = (TextView) findViewById(R.id.next_day_text);
		endTimeText = (TextView) findViewById(R.id.end_time_text);
		// 取出设置的
		startPicker.setSelected(startHour);
		endPicker.setSelected(durationHours);
		// 如果durationHours为0，结束时间是00:00
		if (durationHours == 0)
		{
			rangeText.setText("每日00:00-");
			endTimeText.setText("00:00");
		}
		else
		{
			rangeText.setText("每日" + startHour + ":00-");
			// Example: start 22 and duration 5 give 27, which is over 24, so the next-day label is
			// shown and the end is 27 % 24 = "3:00". A total of exactly 24 shows "0:00" without
			// the label.
			if (startHour + durationHours > 24)
			{
				nextDayText.setVisibility(View.VISIBLE);
			}
			else
			{
				nextDayText.setVisibility(View.GONE);
			}
			endTimeText
					.setText((startHour + durationHours) % 24 + ":00");
		}
		startPicker.setOnSelectListener(new TimePickerStartListener(this));
		endPicker.setOnSelectListener(new TimePickerEndListener(this));
	}

	private void setListeners()
	{
		closeView.setOnClickListener(this);
	}

	private ArrayList<String> buildStartHours()
	{
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 24; i++)
		{
			// Zero-pads single digits, for example 9 becomes "09:00". The summary text above is
			// not padded.
			if (i < 10)
			{
				list.add("0" + i + ":00");
			}
			else
			{
				list.add(i + ":00");
			}
		}
		return list;
	}

	private ArrayList<String> buildDurationLabels()
	{
		ArrayList<String> list = new ArrayList<String>();

		for (int i = 0; i < 24; i++)
		{

			// 0 to 23 hours, matching the stored durationHours.
			list.add(i + "小时");

		}
		return list;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.close_button:
			// 返回推送设置
			finish();
			break;
		case R.id.save_button:
			// The selected indices are passed as the start hour and duration, which works only
			// because both lists start at 0 in steps of one hour.
			PushManager
					.getInstance()
					.setSilentTime(getApplicationContext(),
							startPicker.getSelected(),
							endPicker.getSelected());
			// 保存设置
			prefsEditor.putInt(
					getString(R.string.push_silent_start_hour),
					startPicker.getSelected());
			prefsEditor.putInt(
					getString(R.string.push_silent_duration_hours),
					endPicker.getSelected());
			// commit writes synchronously before finish, so the next open reads the new values.
			prefsEditor.commit();
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_picker);

		// Mode 0 is private mode. Missing keys default to 0, giving 00:00 with no duration.
		preferences = getSharedPreferences(getString(R.string.push_preferences), 0);
		prefsEditor = preferences.edit();
		startHour = preferences.getInt(
				getString(R.string.push_silent_start_hour), 0);
		durationHours = preferences.getInt(
				getString(R.string.push_silent_duration_hours), 0);
		// Must run after both values are read, because it preselects the pickers with them.
		initViews();
		setListeners();
	}
}
