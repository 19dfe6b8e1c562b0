/*
 * Shows one page of bet records for the id passed in the "id" extra, asking the server for page
 * number page with pageSize records per page. onCreate binds views and click listeners, then
 * either loads the first page or, with no network, hides the content and shows the error view.
 * loadRecords sends the session id and uses BetHistoryResponseHandler; loadRecordsWithoutSession
 * leaves it out and uses BetHistoryMoreResponseHandler. Both are package-visible for the listener
 * and handler classes, which receive this activity.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.syrifen.view.LoadListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 投注历史记录 界面
 */
public class BetHistoryActivity extends BaseActivity {
	/** 请求投注记录所用的ID */
	String targetId;
	/** JSON解析对象 */
	Gson gson;

	/** 构建投注记录界面的对象 */
	LayoutInflater inflater;
	ImageView nextButton;
	ImageView prevButton;
	/** 投注记录列表 */
	LoadListView listView;
	/** 投注记录列表对象 */
	BetRecordAdapter adapter;
	/** 投注记录的数据 */
	List<BetRecord> records = new ArrayList<BetRecord>();
	
	/** 重新加载投注记录 */
	Button retryButton;
	/** 包含列表的布局整体 */
	View contentView;
	/** 没网的界面 */
	View networkErrorView;
	
	/** 记录当前页面 */
	int page = 1;
	/** 设置每页记录 */
	public static int pageSize = 25;
	
	final void loadRecords(){
		RequestParams params = new RequestParams();
		params.put("id", targetId);
		params.put("page", page);
		params.put("pageSize", pageSize);

		// The session id is sent as the PHPSESSID query parameter.
		HttpUtils.postJson(ApiUrls.betHistoryUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new BetHistoryResponseHandler(this));
	}
	
	private void bindViews(){

		contentView = findViewById(R.id.gift_content);
		networkErrorView = findViewById(R.id.no_network_include);		
		retryButton = (Button)findViewById(R.id.retry_button);
		
		prevButton = (ImageView)findViewById(R.id.bet_back);
		nextButton = (ImageView)findViewById(R.id.bet_next);
		
		listView = (LoadListView)findViewById(R.id.bet_list);
		// The list view is given the same page size as the requests.
		listView.pageSize = pageSize;
		listView.setFooterView(null);		
		
	}
	
	final void loadRecordsWithoutSession(){
		RequestParams params = new RequestParams();
		params.put("id", targetId);
		params.put("page", page);
		params.put("pageSize", pageSize);

		// Same form fields as loadRecords, but without the session parameter and with a different
		// response handler.
		HttpUtils.postJson(ApiUrls.betHistoryUrl, params, new BetHistoryMoreResponseHandler(this));
	}
		
	private void bindListeners(){
		prevButton.setOnClickListener(new BetHistoryBackClickListener(this));
		listView.setOnItemClickListener(new BetHistoryItemClickListener(this));
		nextButton.setOnClickListener(new BetHistoryLoadingClickListener(this));
		retryButton.setOnClickListener(new BetHistoryRetryClickListener(this));
	}
	
	/**
	 * Takes seconds, not milliseconds: 90 becomes 90,000 ms. The pattern uses hh, the 12-hour
	 * clock hour, and formats in the device's time zone.
	 */
	public String getDateToString(long time) {
		Date d = new Date(time*1000);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		return sf.format(d);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bet);
		
		targetId = this.getIntent().getStringExtra("id");
		gson = new Gson();
		inflater = (LayoutInflater)getSystemService(this.LAYOUT_INFLATER_SERVICE);

		bindViews();
		bindListeners();

		// Only the first load is gated on connectivity here; with no network, the content is
		// hidden and the error view with the retry button is shown instead.
		if(NetworkUtils.isNetworkAvailable(this)){
			loadRecords();
		} else {
			contentView.setVisibility(View.GONE);
			networkErrorView.setVisibility(View.VISIBLE);
		}		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BetHistoryActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BetHistoryActivity");
		MobclickAgent.onResume(this);
	}
}
