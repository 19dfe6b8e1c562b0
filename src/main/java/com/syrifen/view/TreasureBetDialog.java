/*
 * Bottom-anchored dialog for betting on an item from a horizontal list, paying in points or chat
 * coins. selectedItem, pointMode, betCount and maxCount are package-private state shared with the
 * listeners and watcher it installs. Item clicks change the selection, the checkbox flips the
 * currency, the watcher clamps typed counts and updates the total, and refreshDisplay resets the
 * count for the current item. The bet button posts the count and currency kind, and
 * BetResponseHandler updates the item's counts on success.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.BaseActivity;
import com.ixravel.syrifen.activities.Treasure_Detail;
import com.ixravel.syrifen.activities.WebActivity;
import com.ixravel.syrifen.adapter.OneHighAdapter;
import com.ixravel.syrifen.entity.OneHighBean;
import com.ixravel.syrifen.entity.Treasure;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.List;

public class TreasureBetDialog extends Dialog implements View.OnClickListener {

	// 夺宝商品列表
	private HorizontalListView itemList;
	// 关闭按钮
	private ImageView closeButton;
	// 积分与聊币切换
	private CheckBox pointCheckBox;
	// 显示聊币文本
	private TextView cashText;
	// 显示积分文本
	private TextView pointText;
	// 显示单位文本
	TextView unitText;
	// 显示投币/积分总数
	TextView totalText;
	// 显示该夺宝的具体情况
	private Button detailButton;
	// 减少投注数量
	private Button minusButton;
	// 增加投注数量
	private Button plusButton;
	// 投注按钮
	private Button betButton;
	// 一元嗨按钮
	private Button oneDollarButton;
	// 每人次投注数
	EditText countInput;
	
	private BaseActivity activity;
	Context context;
	List<OneHighBean> items;
	/**
	 * Item that the counts and totals refer to; set to the first item in initAdapter and changed
	 * by item clicks.
	 */
	OneHighBean selectedItem;
	OneHighAdapter adapter;
	/**
	 * Created at the end of onCreate, so message dialogs can only be shown after that.
	 */
	DialogFactory dialogFactory;

	View view;
	LayoutInflater layoutInflater;
	// 是否显示积分数
	boolean pointMode = false;
	// 每人次投注的数量
	int betCount = 10;
	// 剩余可投注数
	int maxCount;

	public TreasureBetDialog(Context context, List<OneHighBean> items) {
		super(context, R.style.dialog_center);
		this.context = context;
		// The context must be a BaseActivity, or this cast throws; the adapter and the detail
		// screen both use it.
		activity = (BaseActivity) context;
		this.items = items;
	}

	private void bindViews() {
		closeButton = (ImageView) findViewById(R.id.close_btn);
		itemList = (HorizontalListView) findViewById(R.id.treasure_item_list);
		cashText = (TextView) findViewById(R.id.one_high_cost);
		pointText = (TextView) findViewById(R.id.one_high_points);
		totalText = (TextView) findViewById(R.id.bet_total);
		unitText = (TextView) findViewById(R.id.bet_uint);
		detailButton = (Button) findViewById(R.id.treasure_detail);
		minusButton = (Button) findViewById(R.id.bet_minus_btn);
		plusButton = (Button) findViewById(R.id.bet_plus_btn);
		betButton = (Button) findViewById(R.id.bet_btn);
		oneDollarButton = (Button) findViewById(R.id.one_high_dollar_btn);
		countInput = (EditText) findViewById(R.id.bet_count);
		pointCheckBox = (CheckBox) findViewById(R.id.bet_mode);
	}

	private void initAdapter() {
		adapter = new OneHighAdapter(activity, items);
		// selectedItem stays null for an empty list, and refreshDisplay in bindListeners reads it,
		// so items must not be empty.
		if (items.size() > 0)
			selectedItem = items.get(0);
	}

	private void bindListeners() {
		closeButton.setOnClickListener(this);

		itemList.applyAdapter(adapter);
		// Runs before the watcher is added below, so this first fill of the count field does not
		// go through BetCountWatcher; later calls do.
		refreshDisplay();
		itemList.setOnItemClickListener(new TreasureItemClickListener(this));

		pointCheckBox
				.setOnCheckedChangeListener(new PointCashToggleListener(this));

		countInput.addTextChangedListener(new BetCountWatcher(this));

		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		betButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		oneDollarButton.setOnClickListener(this);
	}

	public void refreshDisplay() {
		// maxCount is the item's remaining count and caps both the plus button and typed input.
		maxCount = selectedItem.getLeftNums();
		cashText.setText(selectedItem.getPerCash() + "聊币");
		pointText.setText(selectedItem.getPerPoint() + "积分");
		// With nothing left (maxCount 0) the field and betCount stay as they were; otherwise the
		// count resets to the smaller of 10 and maxCount, e.g. 7 left gives "7", 25 left gives
		// "10".
		if (maxCount != 0) {
			if (maxCount < 10) {
				countInput.setText(maxCount + "");
				// A count below 10 has one digit, so selection 1 puts the cursor at its end.
				countInput.setSelection(1);
				betCount = maxCount;
			} else {
				countInput.setText("10");
				countInput.setSelection(2);
				betCount = 10;
			}
		}
		// e.g. betCount 10 with a per-cash price of 2 shows 20 聊币.
		if (pointMode) {
			unitText.setText("积分");
			totalText.setText(betCount * selectedItem.getPerPoint() + "");
		} else {
			unitText.setText("聊币");
			totalText.setText(betCount * selectedItem.getPerCash() + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			dismiss();
			break;
		case R.id.treasure_detail:
			// Packs the selected item's fields into a Treasure passed to the detail screen under
			// the key "treasure".
			Treasure treasure = new Treasure(selectedItem.getTotalNums(),
					selectedItem.getType(), selectedItem.getTimes(),
					selectedItem.getId(), selectedItem.getId(),
					selectedItem.getPrice(), selectedItem.getImg(), "nickName",
					"uid", "openTime", selectedItem.getMyBetNum(),
					selectedItem.getHasNums(), selectedItem.getLeftNums(), 1);
			Intent intent = new Intent(activity, Treasure_Detail.class);
			intent.putExtra("treasure", treasure);
			activity.startActivity(intent);
			break;
		case R.id.bet_minus_btn:
			// An empty field (count 0 from the watcher) restarts at 1; otherwise the count drops
			// one step but never below 1.
			if (countInput.getText().toString().equals("")) {
				betCount = 1;
				countInput.setText("1");
				countInput.setSelection(1);
			} else {
				if (betCount > 1) {
					betCount--;
					String text = betCount + "";
					countInput.setText(text);
					countInput.setSelection(text.length());
				}
			}
			break;
		case R.id.bet_plus_btn:
			if (countInput.getText().toString().equals("")) {
				betCount = 1;
				countInput.setText("1");
				countInput.setSelection(1);
			} else {
				// The count rises one step but never beyond maxCount; setText also fires
				// BetCountWatcher, which recomputes the total.
				if (betCount < maxCount) {
					betCount++;
					String text = betCount + "";
					countInput.setText(text);
					countInput.setSelection(text.length());
				}
			}
			break;
		case R.id.bet_btn:
			// Empty means 0, which is rejected with a message and reset to 1 instead of being
			// sent.
			if (countInput.getText().toString().equals("")) {
				dialogFactory.createMessageDialog("请输入正确的投注数量");
				betCount = 1;
				countInput.setText("1");
				countInput.setSelection(1);
			} else {
				LoadingDialog loadingDialog = new LoadingDialog(context,
						R.style.dialog_center);
				loadingDialog.show();
				// The count is copied so BetResponseHandler adds exactly the number that was sent.
				final int c = betCount;
				RequestParams params = new RequestParams();
				params.put("id", selectedItem.getId());
				params.put("times", selectedItem.getTimes());
				params.put("nums", c);
				// kind 1 pays in points and kind 2 in chat coins, following pointMode.
				if (pointMode)
					params.put("kind", 1);
				else
					params.put("kind", 2);
				HttpUtils.postJson(ApiUrls.oneHighBetUrl + "?PHPSESSID="
						+ LiveRoomState.streamName, params,
						new BetResponseHandler(this, loadingDialog, c));

			}
			break;
		case R.id.one_high_dollar_btn:
			// Opens a WebActivity with fixed url and title extras.
			Intent xintent = new Intent(context, WebActivity.class);
			xintent.putExtra("url", "http://m.live.example/activities/onedollar");
			xintent.putExtra("title", "一元嗨");
			context.startActivity(xintent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.dialog_bet_cash_or_point, null);
		Window window = this.getWindow();
		// 去除旁边的黑色边框，使背景全屏
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		// The layout must be set before bindViews, whose findViewById calls search it.
		super.setContentView(view);
		bindViews();
		initAdapter();
		bindListeners();
		dialogFactory = new DialogFactory(context);
	}
}
