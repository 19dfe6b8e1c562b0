/*
 * Bottom dialog where the user picks how many shares of one treasure item to bet, paid in points
 * or in cash depending on betByPoint. The chosen count lives in betNum. The text watcher and the
 * plus and minus buttons cap it at left_nums, and every change of the count redraws the total
 * cost. The bet button posts id, times, nums and kind to the betting URL, then closes the dialog
 * when the server answers with code 0.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.Treasure_Detail;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.tools.NetWorkInfo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BetTreasureDialog extends Dialog implements View.OnClickListener {

	Context context;
	LayoutInflater inflater;
	View view;
	Treasure_Detail.goodInfo good;
	TextView tv_per, tv_total;
	Button btn_reduce, btn_add, btn_bet;
	EditText et_nums;
	/**
	 * Share count to submit. It starts at 10 to match the totals initView first shows, and is
	 * lowered to left_nums when fewer shares remain.
	 */
	long betNum = 10;
	ImageView iv_close;
	DialogFactory dialogTool;
	/**
	 * True bets with points (kind 1, perPoint prices); false bets with cash (kind 2, perCash
	 * prices).
	 */
	boolean betByPoint;
	/**
	 * Upper bound on betNum, enforced by the text watcher and the add button.
	 */
	long left_nums;

	public BetTreasureDialog(Context context, Treasure_Detail.goodInfo good,
			long left_nums, boolean betByPoint) {
		super(context, R.style.dialdlg);
		this.context = context;
		this.good = good;
		this.left_nums = left_nums;
		this.betByPoint = betByPoint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dialog_bet_treasure, null);
		Window dialogWindow = getWindow();
		// Removing the decor padding and anchoring at the bottom with MATCH_PARENT width makes the
		// dialog span the screen edge to edge.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		// Content must be set before initView, because its findViewById calls search this view.
		super.setContentView(view);
		initView();
		initListener();
		// Only the click handlers use the factory, so creating it after the listeners are attached
		// is enough.
		dialogTool = new DialogFactory(context);

	}

	private void initListener() {
		et_nums.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field means zero shares; the bet button refuses to send a request in
				// that case.
				if (TextUtils.isEmpty(s.toString())) {
					betNum = 0;
				} else {
					try {
						betNum = Long.parseLong(s.toString());
					} catch (NumberFormatException e) {
						// Digit strings too long for a long fail to parse and are treated as the
						// maximum, so the clamp below cuts them to left_nums.
						betNum = Long.MAX_VALUE;
					}
					// Writing corrected text fires this watcher again with the new text. With
					// left_nums 8, typing 12 sets betNum to 8 and the field to 8, which then
					// passes every check. A lone 0 is cleared, which leads to betNum 0, and 05 is
					// rewritten as 5.
					if (betNum > left_nums) {
						betNum = left_nums;
						String s_num = betNum + "";
						et_nums.setText(s_num);
						et_nums.setSelection(s_num.length());
					} else if (s.toString().equals("0")) {
						et_nums.setText("");
					} else if (s.toString().startsWith("0")) {
						et_nums.setText(betNum + "");
						et_nums.setSelection(et_nums.length());
					}
				}
				// Total cost is the per-share price times betNum; for example, perPoint 20 with
				// betNum 5 shows 100.
				if (betByPoint) {
					tv_total.setText(Html.fromHtml("共需花费<font color='#ee3c76'>"
							+ good.perPoint * betNum + "</font>积分"));
				} else {
					tv_total.setText(Html.fromHtml("共需花费<font color='#ee3c76'>"
							+ good.perCash * betNum + "</font>聊币"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		btn_add.setOnClickListener(this);
		btn_reduce.setOnClickListener(this);
		btn_bet.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	}

	private void initView() {
		tv_per = (TextView) findViewById(R.id.tv_per_need);
		btn_reduce = (Button) findViewById(R.id.btn_bet_reduce);
		btn_add = (Button) findViewById(R.id.btn_bet_add);
		et_nums = (EditText) findViewById(R.id.et_bet_nums);
		et_nums.setSelection(2);
		tv_total = (TextView) findViewById(R.id.tv_total_need);
		btn_bet = (Button) findViewById(R.id.btn_bet_treasure);
		iv_close = (ImageView) findViewById(R.id.iv_close_dialog);
		if (betByPoint) {
			tv_per.setText(Html.fromHtml("每人次消耗<font color='#ee3c76'>"
					+ good.perPoint + "</font>积分"));
			tv_total.setText(Html.fromHtml("共需花费<font color='#ee3c76'>"
					+ good.perPoint * 10 + "</font>积分"));
			btn_bet.setText("积分夺宝");
		} else {
			tv_per.setText(Html.fromHtml("每人次消耗<font color='#ee3c76'>"
					+ good.perCash + "</font>聊币"));
			tv_total.setText(Html.fromHtml("共需花费<font color='#ee3c76'>"
					+ good.perCash * 10 + "</font>聊币"));
			btn_bet.setText("聊币夺宝");
		}
		// When fewer than ten shares remain, left_nums replaces the default of 10 and the totals
		// are recomputed. For example, left_nums 3 shows 3 and three times the per-share price,
		// and the single digit puts the cursor at 1.
		if (left_nums < 10) {
			et_nums.setText(left_nums + "");
			et_nums.setSelection(1);
			betNum = left_nums;
			if (betByPoint) {
				tv_total.setText(Html.fromHtml("共需花费<font color='#ee3c76'>"
						+ good.perPoint * left_nums + "</font>积分"));
			} else {
				tv_total.setText(Html.fromHtml("共需花费<font color='#ee3c76'>"
						+ good.perCash * left_nums + "</font>聊币"));
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close_dialog:
			dismiss();
			break;
		case R.id.btn_bet_reduce:
			// An empty field restarts the count at 1; otherwise the count drops by one but never
			// below 1.
			if (et_nums.getText().toString().equals("")) {
				betNum = 1;
				et_nums.setText("1");
				et_nums.setSelection(1);
			} else {
				if (betNum > 1) {
					betNum = betNum - 1;
					String s_num = betNum + "";
					et_nums.setText(s_num);
					et_nums.setSelection(s_num.length());
				}
			}
			break;
		case R.id.btn_bet_add:
			// Works like reduce, except that the count rises by one only while it is below
			// left_nums.
			if (et_nums.getText().toString().equals("")) {
				betNum = 1;
				et_nums.setText("1");
				et_nums.setSelection(1);
			} else {
				if (betNum < left_nums) {
					betNum = betNum + 1;
					String s_num = betNum + "";
					et_nums.setText(s_num);
					et_nums.setSelection(s_num.length());
				}
			}
			break;
		case R.id.btn_bet_treasure:
			// No request is sent for an empty field. Instead the user is asked for a valid number
			// and the count is reset to 1.
			if (et_nums.getText().toString().equals("")) {
				dialogTool.createMessageDialog("请输入正确的投注数量");
				betNum = 1;
				et_nums.setText("1");
				et_nums.setSelection(1);
				return;
			}
			dialogTool.showProgressDialog(true);
			// Copied into a final local so the callback reports the count actually sent, even if
			// the field changes while the request runs.
			final long num = betNum;
			RequestParams params = new RequestParams();
			params.put("id", good.id);
			params.put("times", good.times);
			params.put("nums", num);
			if (betByPoint) {
				params.put("kind", 1);
			} else {
				params.put("kind", 2);
			}
			// The session id goes in the query string as PHPSESSID, while the bet details travel
			// as form parameters.
			HttpUtils.postJson(NetWorkInfo.do_betting_url
					+ "?PHPSESSID=" + AppData.sessionID, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// Dismissing first closes the progress dialog even if reading code
								// or info throws JSONException.
								dialogTool.dismissProgressDialog();
								int code = response.getInt("code");
								// Code 0 means success: a toast shows the count and the dialog
								// closes. Any other code shows the server's info text and keeps
								// the dialog open for another try.
								if (code == 0) {
									new MyToast(context, "成功夺宝" + num + "人次")
											.show();
									dismiss();
								} else {
									dialogTool.createMessageDialog(response
											.getString("info"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							// Network or HTTP errors close the progress dialog and show a generic
							// message; the bet dialog stays open.
							dialogTool.dismissProgressDialog();
							dialogTool.createMessageDialog("网络不给力");

						};
					});
			break;

		}
	}

}
