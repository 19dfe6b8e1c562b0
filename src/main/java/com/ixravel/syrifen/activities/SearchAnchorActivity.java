/*
 * Searches anchors by text and shows the results. It also keeps the last three search strings and
 * up to ten entered users in SharedPreferences as JSON arrays. onCreate opens the preferences,
 * finds the views, restores both lists in loadHistory, then binds listeners. A search can start
 * from the button, a keyboard action or a history tap, and goes through requestSearch.
 * handleSearchResponse takes a parsed reply, shows the results and moves the search string to the
 * front of the history. One list view, resultList, shows either recent users or search results.
 * Item taps decide which one by whether searchResults is empty.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.SearchHistoryAdapter;
import com.ixravel.syrifen.adapter.UidUserAdapter;
import com.ixravel.syrifen.adapter.UserListAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAnchorActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {

	private ImageButton backButton;
	private EditText searchInput;
	private ImageButton searchButton;
	ScrollListView historyList;
	TextView historyEmptyView;
	ScrollListView resultList;
	TextView resultEmptyView;
	/**
	 * While this is empty, as it is before any search, resultList is treated as showing
	 * recentUsers in onItemClick.
	 */
	List<UserModel> searchResults = new ArrayList<UserModel>();
	private UidUserAdapter resultAdapter;
	private SearchHistoryAdapter historyAdapter;
	UserListAdapter recentAdapter;
	/**
	 * SEARCH_CONTENT holds the JSON array of search strings. SEARCH_VALUE holds the JSON array of
	 * recently entered UserModel objects.
	 */
	public static final String SEARCH_CONTENT = "searchContent";
	public static final String SEARCH_VALUE = "searchValue";
	/**
	 * Caps: 10 recent users and 3 search strings. A new entry at the cap evicts the last one.
	 */
	public static final int SEARCH_ANCHOR_NUMBER = 10;
	public static final int SEARCH_CONTENT_NUMBER = 3;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private List<String> searchHistory = new ArrayList<String>();
	private List<UserModel> recentUsers = new ArrayList<UserModel>();
	DialogFactory loadingHelper;

	/**
	 * Opens a private preferences file named by the app_name string. It must run before
	 * loadHistory, which reads prefs and passes prefsEditor on.
	 */
	private void initPushNotification() {
		prefs = getSharedPreferences(getString(R.string.app_name),
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		loadingHelper = new DialogFactory(this);
	}

	/**
	 * Sends the search text with "page" 0 and "pageSize" set to size. searchValue and index go
	 * into the response handler along with this activity.
	 */
	private void requestSearch(String searchValue, int offset,
			int size, final int index) {
		String url = ApiUrls.searchAnchorUrl + "?PHPSESSID=" + LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("search", searchValue);
		params.put("page", 0);
		params.put("pageSize", size);
		HttpUtils.postJson(url, params,
				new SearchResponseHandler(SearchAnchorActivity.this,
						searchValue, index));
	}

	/**
	 * Hides the history section whatever the reply. For code 0, it parses "data" into UserModel
	 * objects and toggles the list and its empty text by count. Any other code shows the reply's
	 * "info" as a toast. A JSONException is only logged.
	 */
	final void handleSearchResponse(JSONObject o, String searchValue,
			int index) {
		try {
			historyList.setVisibility(View.GONE);
			historyEmptyView.setVisibility(View.GONE);
			if (o.getInt("code") == 0) {
				String ret = o.getString("data");
				searchResults = JSON.parseArray(ret, UserModel.class);
				if (searchResults.size() == 0) {
					resultList.setVisibility(View.GONE);
					resultEmptyView.setVisibility(View.VISIBLE);
				} else {
					resultEmptyView.setVisibility(View.GONE);
					resultList.setVisibility(View.VISIBLE);
				}
				// Replaces the recent-user adapter on the shared resultList. After this, row taps
				// index into searchResults whenever it is non-empty.
				resultAdapter = new UidUserAdapter(SearchAnchorActivity.this,
						searchResults);
				resultList.setAdapter(resultAdapter);
				// Keeps the history most-recent-first. From [a,b,c], searching "d" (not present,
				// size 3 == cap) drops c and gives [d,a,b]. Searching "a" then removes it and
				// reinserts it at the front: [a,d,b].
				if (searchValue.trim() != null && !searchValue.trim().equals("")) {
					if (searchHistory.contains(searchValue)) {
						searchHistory.remove(searchValue);
					} else {
						if (searchHistory.size() == SEARCH_CONTENT_NUMBER) {
							searchHistory.remove(searchHistory.size() - 1);
						}
					}
					searchHistory.add(0, searchValue);
					historyAdapter.notifyDataSetChanged();
					// The whole list is rewritten as JSON and committed synchronously on each
					// successful search.
					prefsEditor.putString(SEARCH_CONTENT,
							JSONArray.toJSONString(searchHistory));
					prefsEditor.commit();
				}
			} else {
				new ToastHelper(SearchAnchorActivity.this, o
						.getString("info")).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.backButton);
		searchInput = (EditText) findViewById(R.id.searchInput);
		searchButton = (ImageButton) findViewById(R.id.searchButton);
		historyList = (ScrollListView) findViewById(R.id.historyList);
		historyEmptyView = (TextView) findViewById(R.id.historyEmptyView);
		resultList = (ScrollListView) findViewById(R.id.resultList);
		resultEmptyView = (TextView) findViewById(R.id.resultEmptyView);
	}

	/**
	 * 给控件添加事件监听
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		historyList.setOnItemClickListener(this);
		resultList.setOnItemClickListener(this);
		searchInput.setOnEditorActionListener(this);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * Restores both stored lists. The saved history controls historyList's visibility, and saved
	 * recent users control resultList and historyEmptyView. With nothing stored, the fields keep
	 * their empty initial lists, so the adapters still get non-null data.
	 */
	private void loadHistory() {
		String jsonResult = prefs.getString(SEARCH_CONTENT, null);
		if (!TextUtils.isEmpty(jsonResult)) {
			historyList.setVisibility(View.VISIBLE);
			searchHistory = JSONArray.parseArray(jsonResult, String.class);
		} else {
			historyList.setVisibility(View.GONE);
		}
		historyAdapter = new SearchHistoryAdapter(SearchAnchorActivity.this,
				searchHistory, prefsEditor);
		historyList.setAdapter(historyAdapter);
		String tempValue = prefs.getString(SEARCH_VALUE, null);
		if (TextUtils.isEmpty(tempValue)) {
			historyEmptyView.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
		} else {
			historyEmptyView.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.VISIBLE);
			recentUsers = JSONArray.parseArray(tempValue, UserModel.class);
		}
		recentAdapter = new UserListAdapter(SearchAnchorActivity.this,
				recentUsers);
		resultList.setAdapter(recentAdapter);
	}

	@Override
	public void onClick(View v) {
		// The button path trims the text, rejects an empty string with a toast, and shows the
		// progress dialog before requesting 50 results with index -1.
		String searchValue = null;
		switch (v.getId()) {
		case R.id.searchButton:
			searchValue = searchInput.getText().toString().trim();
			if (searchValue == null || searchValue.equals("")) {
				new ToastHelper(SearchAnchorActivity.this,
						getString(R.string.actualNicknameEmpty)).show();
				return;
			}
			loadingHelper.showProgressDialog(true);
			requestSearch(searchValue, 1, 50, -1);
			break;
		case R.id.backButton:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_anchor_activity);
		initPushNotification();
		bindViews();
		loadHistory();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchAnchorActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchAnchorActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == EditorInfo.IME_ACTION_SEARCH
				|| keyCode == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
			String searchValue = searchInput.getText().toString().trim();
			if (searchValue == null || searchValue.equals("")) {
				new ToastHelper(SearchAnchorActivity.this,
						getString(R.string.actualNicknameEmpty)).show();
				return true;
			}
			// Unlike the button path, this path requests without showing the progress dialog.
			requestSearch(searchValue, 1, 50, -1);
			handled = true;
		} else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// The key-up of the same Enter press is consumed without a second search.
			handled = true;
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		view.setBackgroundResource(R.drawable.bg_drop_item_color);
		switch (parent.getId()) {
		case R.id.historyList:
			// A history tap puts the string back in the input, moves the cursor to its end, and
			// searches with the tapped position as index.
			String searchValue = searchHistory.get(position);
			searchInput.setText(searchValue);
			searchInput.setSelection(searchValue.length());
			requestSearch(searchValue, 1, 50, position);
			break;
		case R.id.resultList:
			UserModel userModel = null;
			// Recent-user tap: the user is moved to the front and the list is saved. For example,
			// tapping position 2 in [u1,u2,u3] enters u3's room and leaves [u3,u1,u2].
			if (searchResults == null || searchResults.size() == 0) {
				userModel = recentUsers.get(position);
				LiveHelper.enterRoom(
						SearchAnchorActivity.this,
						userModel.getUid());
				recentUsers.remove(position);
				recentUsers.add(0, userModel);
				recentAdapter.notifyDataSetChanged();
				String tempResults = JSON.toJSONString(recentUsers);
				prefsEditor.putString(SEARCH_VALUE, tempResults);
				prefsEditor.commit();
			} else {
				userModel = searchResults.get(position);
				String uid = userModel.getUid();
				LiveHelper.enterRoom(SearchAnchorActivity.this, uid);
				// Matching is by uid. An already stored user is moved to the front as the stored
				// object. A new user evicts the last entry once 10 are held, then goes first.
				if (recentUsers != null && recentUsers.size() != 0) {
					boolean isContain = false;
					for (int i = 0; i < recentUsers.size(); i++) {
						UserModel tempUser = recentUsers.get(i);
						if (uid.equals(tempUser.getUid())) {
							isContain = true;
							recentUsers.remove(i);
							recentUsers.add(0, tempUser);
							recentAdapter.notifyDataSetChanged();
							break;
						}
					}
					if (!isContain) {
						if (recentUsers.size() == SEARCH_ANCHOR_NUMBER) {
							recentUsers.remove(recentUsers.size() - 1);
						}
						recentUsers.add(0, userModel);
						recentAdapter.notifyDataSetChanged();
					}
					// Saved after each result tap, so the recent list survives restarts through
					// loadHistory.
					String tempResults = JSON.toJSONString(recentUsers);
					prefsEditor.putString(SEARCH_VALUE, tempResults);
					prefsEditor.commit();
				} else {
					// With no recent users stored, the tapped user becomes the only entry.
					recentUsers.add(userModel);
					recentAdapter.notifyDataSetChanged();
					String tempResults = JSON.toJSONString(recentUsers);
					prefsEditor.putString(SEARCH_VALUE, tempResults);
					prefsEditor.commit();
				}
			}
			break;
		}
	}
}
