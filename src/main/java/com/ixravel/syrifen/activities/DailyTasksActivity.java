/*
 * Loads the daily task list and shows it in exactly one of three panels: loading, content or
 * error. initPushNotification shows the loading panel and sends a GET with the session id as a
 * PHPSESSID parameter. DailyTasksResponseHandler receives this activity, and handleTaskResponse
 * turns a response into the list and the deadline text. onCreate binds the views before the first
 * request so showState has layouts to toggle.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.DailyTaskAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.DailyTasksModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyTasksActivity extends BaseActivity implements
		View.OnClickListener {

	private Button retryButton;

	private ImageButton backButton;

	private TextView deadlineText;

	private ListView taskList;

	private LinearLayout contentLayout;

	private LinearLayout errorLayout;

	private RelativeLayout loadingLayout;

	/**
	 * Shows the loading panel, then requests the tasks; the retry button calls this as well.
	 */
	private void initPushNotification() {
		showState(R.id.loading_layout);
		String url = ApiUrls.dailyTasksUrl;
		RequestParams params = new RequestParams();
		// Here the session id travels as a request parameter, not in the URL.
		params.put("PHPSESSID", LiveRoomState.streamName);
		HttpUtils.getJson(url, params, new DailyTasksResponseHandler(this));

	}

	/**
	 * Takes one of the three layout ids and makes that panel the only visible one; any other id
	 * changes nothing.
	 */
	void showState(int id) {
		switch (id) {
		case R.id.content_layout:
			contentLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;
		case R.id.error_layout:
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			break;
		case R.id.loading_layout:
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Code 0 fills the list and shows the content panel. Any other code, or a JSONException while
	 * reading, shows the error panel with its retry button.
	 */
	void handleTaskResponse(JSONObject response) {
		try {
			int code = response.getInt("code");
			if (code == 0) {
				JSONObject data = response.getJSONObject("data");
				if (data == null || data.equals("null") || data.equals("")) {

				} else {
					List<DailyTasksModel> tasks = JSON.parseArray(
							data.getString("list"), DailyTasksModel.class);
					// Drops the first task with this fixed name. The break right after remove ends
					// the for-each, which could otherwise throw ConcurrentModificationException on
					// its next step.
					for (DailyTasksModel task : tasks) {
						if (task.getTaskName().equals("抢沙发")) {
							tasks.remove(task);
							break;
						}
					}
					// A null or the text "null" leaves the deadline blank. Any other value is
					// parsed as a long and formatted by LiveHelper.formatDateCn.
					String count = data.getString("taskTime");
					if (count == null || count.equals("null")) {
						count = "";
					} else {
						count = LiveHelper.formatDateCn(Long
								.parseLong(count));
					}
					deadlineText.setText("截止日期：" + count);

					// A new adapter is built on every successful load, so a retry replaces the
					// earlier list.
					DailyTaskAdapter adapter = new DailyTaskAdapter(this,
							tasks);
					taskList.setAdapter(adapter);

					showState(R.id.content_layout);
				}
			} else {
				showState(R.id.error_layout);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showState(R.id.error_layout);
		}
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

		retryButton = (Button) findViewById(R.id.retry_button);

		backButton = (ImageButton) findViewById(R.id.daily_tasks_back_btn);
		deadlineText = (TextView) findViewById(R.id.daily_task_deadline);
		taskList = (ListView) findViewById(R.id.tasks_list);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.daily_tasks_back_btn:
			finish();
			break;
		case R.id.retry_button:
			// Retry reruns the request, which switches back to the loading panel first.
			initPushNotification();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_tasks);
		initViews();
		bindListeners();
		initPushNotification();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("DailyTaskActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("DailyTaskActivity");
		MobclickAgent.onPause(this);
	}

}
