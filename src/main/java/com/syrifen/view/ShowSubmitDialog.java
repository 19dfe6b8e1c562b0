/*
 * Bottom-anchored dialog of a given height for requesting a show: one tab lists available shows,
 * another the user's purchases, and a text field plus button submit a show by name. onCreate
 * inflates and sizes the window, wires the views and starts three POST requests, for both lists
 * and the show options, each with a response handler that receives this dialog. Submitting goes
 * through a confirmation popup quoting the price before submitShow posts the name, price and type.
 * Every request carries LiveRoomState.streamName as a PHPSESSID query parameter.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.BuyList;
import com.ixravel.syrifen.entity.ShowList;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.ArrayList;

public class ShowSubmitDialog extends Dialog implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	Context context;
	/**
	 * Sent as the uid parameter of each list and submit request.
	 */
	private String uid;
	/**
	 * Window height in pixels applied in initWindow; the width always matches the parent.
	 */
	private int height;

	private View rootView;
	private ImageView closeButton;
	private Button confirmButton;
	EditText nameInput;
	private RadioGroup tabGroup;
	private MyListView showListView;
	private MyListView buyListView;

	LayoutInflater inflater;
	DialogFactory loadingToast;
	// 节目列表和购买列表
	ShowListAdapter showAdapter;
	BuyListAdapter buyAdapter;
	/* 通过Gson进行Json数据解析 */
	Gson gson;
	/* 节目名称，节目价格，节目类型 */
	String showName;
	String showPrice;
	String showType;

	/**
	 * Price in chat coins of a typed-in show; it stays 0 until assigned, and onClick copies it
	 * into showPrice.
	 */
	int cost;
	/**
	 * Package-private so the adapters and response handlers, which receive this dialog, can reach
	 * the rows.
	 */
	ArrayList<ShowList> showList = new ArrayList<ShowList>();
	ArrayList<BuyList> buyList = new ArrayList<BuyList>();

	public ShowSubmitDialog(Context c, int ht, String u) {
		super(c, R.style.dialog_center);
		context = c;
		height = ht;
		uid = u;
		loadingToast = new DialogFactory(c);
	}

	private void loadBuyList() {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// The stream name goes in the query string as the session id, and the uid goes in the POST
		// body.
		HttpUtils.postJson(ApiUrls.buyListUrl + "?PHPSESSID=" + LiveRoomState.streamName,
				params, new BuyListResponseHandler(this));
	}

	private void loadShowList() {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		HttpUtils.postJson(ApiUrls.showListUrl + "?PHPSESSID=" + LiveRoomState.streamName,
				params, new ShowListResponseHandler(this));
	}

	private void initWindow() {
		// Requires inflater, which onCreate sets before calling this.
		rootView = inflater.inflate(R.layout.dialog_enter_show, null);
		// 设置Dialog的size
		Display d = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Minimum width equals the display width so the layout fills the screen from edge to edge.
		rootView.setMinimumWidth(d.getWidth());
		Window window = this.getWindow();
		// 去除旁边的黑色边框，使背景全屏
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = height;
		window.setAttributes(lp);
		// 设置dialog加载进出画面
		window.setWindowAnimations(R.style.dialog_bottom_animation);
		// 加载布局
		super.setContentView(rootView);
	}

	private void initViews() {
		// 初始化View
		closeButton = (ImageView) rootView.findViewById(R.id.show_close_btn);
		nameInput = (EditText) rootView.findViewById(R.id.show_name);
		confirmButton = (Button) rootView.findViewById(R.id.submit_btn);
		showListView = (MyListView) rootView.findViewById(R.id.show_list);
		buyListView = (MyListView) rootView.findViewById(R.id.buy_list);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.option_group);
		// 初始化适配器
		showAdapter = new ShowListAdapter(this);
		showListView.applyAdapter(showAdapter);
		buyAdapter = new BuyListAdapter(this);
		buyListView.applyAdapter(buyAdapter);
	}

	private void bindListeners() {
		// 绑定按钮点击事件
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// 绑定切换按钮事件
		tabGroup.setOnCheckedChangeListener(this);
	}

	/* 节目提交方法 */
	final void submitShow() {
		// Shows a progress dialog, then posts the four fields, so onClick must have filled
		// showName, showPrice and showType first.
		loadingToast.showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("showName", showName);
		params.put("showPrice", showPrice);
		params.put("showType", showType);
		HttpUtils.postJson(ApiUrls.submitShowUrl + "?PHPSESSID="
				+ LiveRoomState.streamName, params,
				new NodeBuyResponseHandler(this));
	}

	/**
	 * 点节目卡时跳出对话框弹出层显示
	 */
	public Dialog showConfirmDialog(int p) {
		final int position = p;
		final Dialog dialog = new Dialog(context, R.style.popup_alert);
		final View layout = inflater.inflate(R.layout.message_dialog,
				new LinearLayout(context));
		dialog.setContentView(layout);
		TextView textView = (TextView) layout.findViewById(R.id.text1);
		// Position -1 means a typed-in show priced by cost; any other position quotes that row of
		// showList, e.g. position 2 uses showList.get(2).showPrice.
		if (position == -1) {
			textView.setText("是否花费" + cost + "聊币" + "\n或节目卡点节目");
		} else {
			textView.setText("是否花费" + showList.get(position).showPrice + "聊币"
					+ "\n或节目卡点节目");
		}
		Button cancelBtn = (Button) layout.findViewById(R.id.cancel_btn);
		Button confirmBtn = (Button) layout.findViewById(R.id.conform_btn);
		// Both listeners receive this dialog and the popup; setCancelable(false) keeps the back
		// key from closing the popup.
		cancelBtn.setOnClickListener(new DismissClickListener(this, dialog));
		confirmBtn.setOnClickListener(new ConfirmClickListener(this, dialog));
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.show_list_btn:
			showListView.setVisibility(View.VISIBLE);
			buyListView.setVisibility(View.GONE);
			// Switching tabs shows one list, hides the other and reloads the shown one from the
			// server.
			showAdapter.notifyDataSetChanged();
			loadShowList();
			break;
		case R.id.buy_list_btn:
			showListView.setVisibility(View.GONE);
			buyListView.setVisibility(View.VISIBLE);
			buyAdapter.notifyDataSetChanged();
			loadBuyList();
			break;
		}
	}

	/* 设置确定时花费聊币 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.show_close_btn:
			dismiss();
			break;

		case R.id.submit_btn:
			/* 这里传入的是申请节目时的价格、节目类型和节目名称 */
			showType = "2";
			showName = nameInput.getText().toString().trim();
			showPrice = String.valueOf(cost);
			// The name is trimmed first, so whitespace alone counts as empty and only shows a
			// toast.
			if (TextUtils.isEmpty(showName)) {
				new ToastHelper(getContext(), "输入为空!").show();
			} else {
				showConfirmDialog(-1).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gson = new com.google.gson.Gson();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Order matters: initWindow needs inflater, initViews needs rootView from initWindow, and
		// bindListeners needs the views from initViews.
		initWindow();
		initViews();
		bindListeners();

		// Both lists load up front, and the tab listener reloads them again on each switch.
		loadShowList();
		loadBuyList();
		HttpUtils.postJson(ApiUrls.optionShowUrl + "?PHPSESSID="
				+ LiveRoomState.streamName, null,
				new OptionShowResponseHandler(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
