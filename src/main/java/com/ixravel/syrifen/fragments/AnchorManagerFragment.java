/*
 * Shows a grid of room managers loaded page by page over HTTP posts, and lets the user tick
 * entries, select all of them, remove the ticked ones, or add a manager by user id typed into a
 * text dialog. The fields page, loading, noMorePages and reloadPending together decide whether
 * reload and loadNextPage send a request, and a reload asked for while a request is in flight is
 * held until stopRefresh runs. Every request hands this fragment to a response handler object. The
 * fields type and roomId come from the arguments or from saved state, and they are written back in
 * onSaveInstanceState.
 */
package com.ixravel.syrifen.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AnchorManagerActivity;
import com.ixravel.syrifen.adapter.RoomManagerAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.RoomManagerBean;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.PullToRefreshGridView;
import com.syrifen.view.TextInputDialog;

import in.srain.cube.views.ptr.PtrSquareFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnchorManagerFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, DialogInterface.OnDismissListener {

	/**
	 * Set just before a list request is sent; while it is true, loadNextPage returns at once and
	 * reload only queues itself.
	 */
	boolean loading = false;
	/**
	 * When true, advancePage refuses to move on and the user gets the last-page toast instead of a
	 * request; reload resets it to false.
	 */
	boolean noMorePages = false;
	/**
	 * Records a reload that arrived during a request; stopRefresh consumes it and restarts the
	 * list.
	 */
	private boolean reloadPending = false;
	private int type;
	private String roomId, uid;
	/**
	 * page is 1-based once a request is sent, because reload sets 0 and advancePage increments
	 * before posting; roomCount feeds the text in refreshCount.
	 */
	int page, roomCount;
	private TextInputDialog dialog;
	private RoomManagerAdapter adapter;
	/**
	 * Backing list shared with the adapter; selection flags are flipped on these objects in place,
	 * then the adapter is notified.
	 */
	List<RoomManagerBean> managers = new ArrayList<RoomManagerBean>();
	private TextView deleteView, countView, selectAllView;
	private Button manageButton;
	private PtrSquareFrameLayout ptrLayout;
	private PullToRefreshGridView managerGrid;
	private View rootView;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.anchor_manager_fragment, container,
				false);

		// Saved state wins over the arguments; both carry the same two keys read by restoreState.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else {
			restoreState(getArguments());
		}

		initViews();
		// Starts the first page request as soon as the views exist.
		reload();

		return rootView;
	}

	public void refreshActivity() {
		// The instanceof test is also false when the fragment is detached and getActivity()
		// returns null.
		if (getActivity() instanceof AnchorManagerActivity) {
			((AnchorManagerActivity) getActivity()).refreshAllFragment();
		}
	}

	@Override
	public void onClick(View v) {
		// cancel_button and confirm_button live in the input dialog, which routes its buttons here
		// through setButtonListener(this).
		switch (v.getId()) {
		case R.id.manager_delete:
			removeSelected();
			break;
		case R.id.manager_select_all:
			selectAll();
			break;
		case R.id.manager_button:
			dialog.show();
			break;
		case R.id.cancel_button:
			dialog.dismiss();
			break;
		case R.id.confirm_button:
			// The input is read before dismiss because the dismiss listener clears it.
			addManager(dialog.getInputText());
			dialog.dismiss();
			break;
		}
	}

	/**
	 * 确定添加房管
	 */
	private void addManager(String userId) {
		// The session id is passed in the query string, taken from LiveRoomState.streamName, as in
		// every request in this class.
		String url = ApiUrls.addManagerUrl + "?PHPSESSID="
				+ LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		params.put("roomId", roomId);
		HttpUtils.postJson(url, params, new AnchorManagerResponseHandler(this));
	}

	private void restoreState(Bundle state) {
		// With no arguments and no saved state, type stays 0 and roomId stays null.
		if (state != null) {
			type = state.getInt("type");
			roomId = state.getString("roomId");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes managers directly, so the grid's item order must match the list order.
		managers.get(position).isSelected = !managers.get(position).isSelected;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getLastVisiblePosition() != view.getCount() - 1) {
			return;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling has stopped with the last item visible, so a fling
		// triggers at most one request.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			loadNextPage();
		}
	}

	private void initViews() {
		managerGrid = (PullToRefreshGridView) rootView
				.findViewById(R.id.manager_list);
		ptrLayout = (PtrSquareFrameLayout) rootView
				.findViewById(R.id.ptr_layout);
		deleteView = (TextView) rootView.findViewById(R.id.manager_delete);
		countView = (TextView) rootView.findViewById(R.id.manager_count);
		selectAllView = (TextView) rootView
				.findViewById(R.id.manager_select_all);
		manageButton = (Button) rootView.findViewById(R.id.manager_button);
		adapter = new RoomManagerAdapter(getActivity(), managers);
		managerGrid.setAdapter(adapter);

		ptrLayout.setResistance(1.7f);
		ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrLayout.setDurationToClose(200);
		ptrLayout.setDurationToCloseHeader(1000);
		// The refresh header keeps showing while a refresh runs, and closes over 200 ms and 1000
		// ms durations.
		ptrLayout.setPullToRefresh(false);
		ptrLayout.setKeepHeaderWhenRefresh(true);

		ptrLayout.setPtrHandler(new AnchorManagerPtrHandler(this));

		managerGrid.setOnItemClickListener(this);
		managerGrid.setOnScrollListener(this);
		manageButton.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		selectAllView.setOnClickListener(this);

		// The dialog is created once per view; its dismiss clears the input, and its buttons call
		// back into onClick.
		dialog = new TextInputDialog(getActivity());
		dialog.setOnDismissListener(this);
		dialog.setButtonListener(this);
	}

	public void reload() {
		// Example: reload during a page request sets reloadPending; when stopRefresh later runs it
		// clears the flag and calls reload again.
		if (loading) {
			reloadPending = true;
			return;
		}
		// Setting page to 0 makes advancePage turn it into 1 for the first request.
		page = 0;
		noMorePages = false;
		loadNextPage();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.clearInput();
	}

	private void loadNextPage() {
		if (loading) {
			return;
		} else if (advancePage()) {
			// The flag is raised before posting, so further scroll-idle events cannot send a
			// duplicate request for the same page.
			loading = true;
		} else {
			new ToastHelper(getActivity(), "最后一页了哦~").show();
			return;
		}

		String url = ApiUrls.managerListUrl + "?PHPSESSID="
				+ LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("page", page);
		// Pages hold 20 entries, and the server receives the 1-based page number.
		params.put("pageSize", 20);
		HttpUtils.postJson(url, params, new AnchorManagerResponseHandler2(this));
	}

	private void removeSelected() {
		StringBuilder uids = new StringBuilder();
		StringBuilder ids = new StringBuilder();

		// Builds parallel comma-separated lists in list order; selected entries with uids 7 and 9
		// give "7," and "9,", and the trailing comma is cut below to give "7,9".
		for (RoomManagerBean manager : managers) {
			if (manager.isSelected) {
				uids.append(manager.getUid());
				uids.append(",");
				ids.append(manager.getId());
				ids.append(",");
			}
		}

		// When nothing is selected, both strings stay empty and the remove request is still sent
		// with empty values.
		if (uids.length() > 0) {
			uids.deleteCharAt(uids.length() - 1);
		}
		if (ids.length() > 0) {
			ids.deleteCharAt(ids.length() - 1);
		}

		removeManager(uids.toString(), ids.toString());
	}

	private void removeManager(String uid, String id) {
		String url = ApiUrls.removeManagerUrl + "?PHPSESSID="
				+ LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("id", id);
		HttpUtils.postJson(url, params, new AnchorManagerHandler(this));
	}

	private void selectAll() {
		for (RoomManagerBean manager : managers) {
			manager.isSelected = true;
		}
		adapter.notifyDataSetChanged();
	}

	final void stopRefresh() {
		// A queued reload replaces closing the header; reload sends a new request only if loading
		// has been cleared by then, and otherwise it queues itself again.
		if (reloadPending) {
			reloadPending = false;
			reload();
			return;
		}
		ptrLayout.refreshComplete();
	}

	final void refreshCount() {
		// rootView is null before onCreateView, so the guard keeps this method from touching views
		// that do not exist yet. For example, roomCount 3 gives "我还可拥有3个房管".
		if (rootView != null) {
			String countString = "我还可拥有" + roomCount + "个房管";
			countView.setText(countString);
			adapter.notifyDataSetChanged();
		}
	}

	private boolean advancePage() {
		// page changes only when more pages are allowed; on refusal it keeps its last value.
		if (!noMorePages) {
			page++;
			return true;
		}
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// uid is not saved, so after a restore it is null until setUid is called.
		outState.putInt("type", type);
		outState.putString("roomId", roomId);
	}

	final void showInfo(JSONObject json) {
		// optString returns an empty string when the key is missing, so the toast then shows no
		// text.
		String info = json.optString("info");
		new ToastHelper(getActivity(), info).show();
	}
}
