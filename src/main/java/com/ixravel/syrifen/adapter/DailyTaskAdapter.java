/*
 * Shows a list of daily tasks, each row a numbered description and a StepsView of reward steps.
 * getView inflates a fresh row on every call rather than reusing convertView. It parses the task's
 * reward JSON and finish count, then sets the StepsView's data, progress and colors before
 * refreshing it.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.DailyTasksModel;
import com.syrifen.view.StepsView;

import java.util.List;

public class DailyTaskAdapter extends BaseAdapter {
	private List<DailyTasksModel> tasks;
	private LayoutInflater inflater;
	private Context context;

	public DailyTaskAdapter(Context context, List<DailyTasksModel> tasks) {
		super();
		this.context = context;
		this.tasks = tasks;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty adapter rather than an exception.
		return tasks != null ? tasks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.list_daily_task_item, null);
		TextView desc_textview = (TextView) convertView
				.findViewById(R.id.ldti_desc);
		StepsView stepsView = (StepsView) convertView
				.findViewById(R.id.ldti_stepsview);
		DailyTasksModel item = tasks.get(position);
		int rate = item.getTaskRate();
		// finishNum is a string, and a non-numeric value throws NumberFormatException here.
		int num = Integer.parseInt(item.getFinishNum());
		StringBuilder desc = new StringBuilder();
		desc.append(item.getTaskDes());
		if (item.getIsShare() == 1) {
			desc.append("(");
			desc.append(context.getString(R.string.task_share_desc));
			desc.append(")");
		}
		// Numbering is one-based: position 0 gives "1." followed by the description and, for
		// shared tasks, the share note in parentheses.
		desc_textview.setText(position + 1 + "." + desc.toString());// 设置任务描述
		JSONArray jsonArray = JSONArray.parseArray(item.getTaskReward());
		String unit = item.getUnit();
		int btnState = item.getStatus();
		stepsView.setUnitSuffix(unit);
		stepsView.setStepsData(jsonArray);
		// There is one segment per required completion, so with finishNum 3 and a task rate of 5
		// the progress set below is 3.
		stepsView.setSegmentCount(num);
		// progress is capped at the step count
		stepsView.setProgress(rate > num ? num : rate, btnState);
		stepsView.setTimesTextColor(context.getResources().getColor(R.color.blue_emphasis));
		stepsView.setInactiveColor(context.getResources().getColor(R.color.blue_active));
		stepsView.setLineColor(context.getResources().getColor(
				R.color.red_task_not_receive));
		stepsView.setActiveColor(context.getResources().getColor(
				R.color.blue_active)).refresh();

		return convertView;
	}

}
