/*
 * Bottom-anchored dialog where the user buys a listed program or names a custom one, and views
 * programs already requested. onCreate builds the window and views, then starts three independent
 * requests: listed programs, already-bought programs and the custom-program price. Each success
 * handler replaces a list field or the price and refreshes the matching adapter. A row button or
 * the custom button first stores showType, showName and showPrice, then opens a confirmation
 * dialog whose OK button calls initBtn, which posts those fields. The radio group switches which
 * list is visible and reloads it from the server.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.syrifen.view.MyListView;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.BuyList;
import com.ixravel.syrifen.entity.ShowList;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramDialog extends Dialog implements View.OnClickListener,android.widget.RadioGroup.OnCheckedChangeListener {

	private Context context;
	private View view;
	private int height;
	private LayoutInflater inflater;
	
	private ImageView program_close;
	private EditText program_edit;
	private Button program_btn;
	private MyListView program_list,already_point_program_list;
	private android.widget.RadioGroup program_radiogroup;
	private MyProgramAdapter myProgramAdapter;
	private MyAlreadyAdapter myAlreadyAdapter;
	private DialogFactory dialogTool;
	/**
	 * Custom-program price from the getOptionShow response; it stays 0 until that response
	 * arrives, so an early confirmation shows 0.
	 */
	private int program_edit_price;
	private Gson gson;
	private JSONObject mResponse;
	/**
	 * Pending purchase: written by a button handler just before the confirmation dialog opens and
	 * read by initBtn. showType is "1" for a listed program and "2" for a custom one.
	 */
	private String uid,showName,showType,showPrice;
	/**
	 * Both lists are replaced with new objects by the response handlers rather than filled in
	 * place. The adapters read these fields on every call, so notifyDataSetChanged sees the new
	 * list.
	 */
	private ArrayList<ShowList> showList=new ArrayList<>();
	private ArrayList<BuyList> buyList=new ArrayList<>();
	private int optionShow;
	
	/**
	 * height becomes the window height in setDialog, and uid is sent with every request this
	 * dialog makes.
	 */
	public ProgramDialog(Context context,int height,String uid) {
		super(context, R.style.test);
		this.context = context;
		this.height=height;
		this.uid=uid;
		dialogTool=new DialogFactory(context);
	}
	@Override
	protected void onStart() {
		
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gson=new Gson();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Order matters: setDialog inflates the view that initView searches, and initView creates
		// the adapters before initShow and initBuy can call notifyDataSetChanged on them.
		setDialog();
		initView();
		initListener();
		initShow();
		initBuy();
		//查询自选节目的价格
		HttpUtils.postJson(NetWorkInfo.getOptionShow + "?PHPSESSID="+ AppData.sessionID
				, null
				, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// The response must hold data.optionShow as an int. A missing key or
							// wrong type lands in the catch, which leaves the price at 0 and the
							// hint unchanged.
							JSONObject program_edit_data=response.getJSONObject("data");
							program_edit_price=program_edit_data.getInt("optionShow");
							program_edit.setHint("自选节目"+program_edit_price+"聊币");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});
	}

	/**
	 * Posts uid and, on code 0, replaces buyList with data.buyList decoded by Gson. Any other code
	 * shows the server's info text as a toast. Only onSuccess is overridden, so a failed request
	 * leaves the list as it was.
	 */
	private void initBuy() {
		RequestParams param=new RequestParams();
		param.put("uid", uid);
		HttpUtils.postJson(NetWorkInfo.get_buy_show + "?PHPSESSID="+ AppData.sessionID
				, param
				, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code=response.getInt("code");
					if (code==0) {
						JSONObject data=response.getJSONObject("data");
						buyList=gson.fromJson(data.getJSONArray("buyList").toString(), new TypeToken<List<BuyList>>() {}.getType());
						myAlreadyAdapter.notifyDataSetChanged();
					} else {
						new MyToast(getContext(), response.getString("info")).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Same flow as initBuy, but loads data.showList into showList and refreshes the program list.
	 */
	private void initShow() {
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		HttpUtils.postJson(NetWorkInfo.get_show_program + "?PHPSESSID="+ AppData.sessionID
				, params
				, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							int mCode=response.getInt("code");
							if(mCode==0){
								JSONObject data=response.getJSONObject("data");
								showList=gson.fromJson(data.getJSONArray("showList").toString(),
										new TypeToken<ArrayList<ShowList>>(){}.getType());
								myProgramAdapter.notifyDataSetChanged();
							}else {
								new MyToast(getContext(), response.getString("info")).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});
	}
	
	/**
	 * Makes the dialog span the full width at the requested height and sit at the bottom-left of
	 * the screen, with the mystyle window animation.
	 */
	private void setDialog(){
		view = inflater.inflate(R.layout.select_songs, null);
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// display.getWidth returns the screen width in pixels, so the content never lays out
		// narrower than the screen.
		view.setMinimumWidth(display.getWidth());
		// 获取对话框窗口的参数，实现底部显示
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = height;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.mystyle);
		super.setContentView(view);
	}

	private void initView() {
		program_close=(ImageView) view.findViewById(R.id.program_close);
		program_edit=(EditText) view.findViewById(R.id.program_edit);
		program_btn=(Button) view.findViewById(R.id.program_btn);
		program_list=(MyListView) view.findViewById(R.id.program_list);
		already_point_program_list=(MyListView) view.findViewById(R.id.already_point_program_list);
		program_radiogroup=(android.widget.RadioGroup) view.findViewById(R.id.program_radiogroup);
		
		myProgramAdapter=new MyProgramAdapter();
		program_list.setAdapter(myProgramAdapter);
		
		myAlreadyAdapter=new MyAlreadyAdapter();
		already_point_program_list.setAdapter(myAlreadyAdapter);
		
	}

	private void initListener() {
		program_close.setOnClickListener(this);
		program_btn.setOnClickListener(this);
		program_radiogroup.setOnCheckedChangeListener(this);
	}

	/**
	 * position -1 means the custom program and uses program_edit_price; any other value indexes
	 * showList for the price text. The caller must already have set the pending show fields,
	 * because OK posts them unchanged.
	 */
	public Dialog displayBuyProgram(final int position){
		final Dialog dialog=new Dialog(context, R.style.loading_dialog);
		// With a non-null root, inflate attaches the layout to the new LinearLayout and returns
		// that LinearLayout. findViewById still finds the buttons inside it.
		View view=inflater.inflate(R.layout.dialog_program_buy, new LinearLayout(context));
		dialog.setContentView(view);
		TextView tv_program=(TextView) view.findViewById(R.id.tv_program);
		
		if (position==-1) {
			tv_program.setText("是否花费"+program_edit_price+"聊币\n或节目卡点节目");
		}else{
			tv_program.setText("是否花费"+showList.get(position).showPrice+"聊币\n或节目卡点节目");
		}
		
		Button program_cancel=(Button) view.findViewById(R.id.program_cancel);
		program_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button program_ok=(Button) view.findViewById(R.id.program_ok);
		program_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initBtn();
				dialog.dismiss();
			}
		});
		// Back and outside taps are ignored, so only the cancel or OK button closes the
		// confirmation.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.program_close:
			dismiss();
			break;
		// Whitespace-only input is trimmed to empty and rejected with a toast, so no confirmation
		// or request happens.
		case R.id.program_btn:
			showType="2";
			showName=program_edit.getText().toString().trim();
			showPrice=String.valueOf(program_edit_price);
			if (TextUtils.isEmpty(showName)) {
				new MyToast(getContext(), "输入为空!").show();
			}else{
				displayBuyProgram(-1).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Shows the progress dialog, then posts uid, showName, showPrice and showType to
	 * show_buy_show. Code 0 reports success, 285 opens the recharge prompt, and any other code
	 * shows the server's info text. The progress dialog is dismissed after each of these branches
	 * and on failure.
	 */
	private void initBtn() {
		dialogTool.showProgressDialog(true);
		RequestParams param=new RequestParams();
		param.put("uid", uid);
		param.put("showName", showName);
		param.put("showPrice", showPrice);
		param.put("showType", showType);
		HttpUtils.postJson(NetWorkInfo.show_buy_show + "?PHPSESSID="+ AppData.sessionID
				, param
				, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							int code=response.getInt("code");
							if(code==0){
								JSONObject data=response.getJSONObject("data");
								// buyMethod 1 means coins were spent; any other value means a
								// program card of that price was used. For example, showPrice "50"
								// with buyMethod 1 produces "点节目成功!花费50聊币!".
								int method=data.getInt("buyMethod");
								StringBuilder sb=new StringBuilder();
								sb.append("点节目成功!");
								if(method==1){
									sb.append("花费"+data.getString("showPrice")+"聊币!");
								}else{
									sb.append("花费1张"+data.getString("showPrice")+"聊币节目卡!");
								}
								new MyToast(context, sb.toString()).show();
								// Cleared after every successful purchase, including a listed one,
								// so custom text never carries over.
								program_edit.setText("");
							}else if (code==285) {
							// This local DialogFactory only builds the recharge prompt. The field
							// instance still owns the loading animation cancelled below.
							DialogFactory dialogTool=new DialogFactory(context);
								Dialog dialog=dialogTool.createRechargeDialog();
								dialog.show();
							} else {
								dialogTool.createMessageDialog(response.getString("info"));
							}
							dialogTool.dismissProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// The field DialogFactory owns the progress dialog, so it is dismissed
						// before the network-failure message is shown.
						dialogTool.dismissProgressDialog();
						dialogTool.createMessageDialog(context.getString(R.string.network_fail));
					}
		});
	}
	/**
	 * Swaps list visibility and redraws with the data already held, then refetches. The list
	 * therefore updates a second time when the response replaces the field.
	 */
	@Override
	public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.program:
			program_list.setVisibility(View.VISIBLE);
			already_point_program_list.setVisibility(View.GONE);
			myProgramAdapter.notifyDataSetChanged();
			initShow();
			break;
		case R.id.already_point_program:
			program_list.setVisibility(View.GONE);
			already_point_program_list.setVisibility(View.VISIBLE);
			myAlreadyAdapter.notifyDataSetChanged();
			initBuy();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rows follow buyList, using the request's show name, the nick name, the creation time and a
	 * status label.
	 */
	class MyAlreadyAdapter extends BaseAdapter{

		public int getCount() {
			return buyList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView through the tag holder so the findViewById lookups run only when a
		 * row view is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			AlreadyViewHold alreadyViewHold;
			if (convertView==null) {
				alreadyViewHold=new AlreadyViewHold();
				convertView=inflater.inflate(R.layout.already_point_program_list_item, null);
				alreadyViewHold.already_music=(TextView) convertView.findViewById(R.id.already_point_program_music);
				alreadyViewHold.already_singer=(TextView) convertView.findViewById(R.id.already_point_program_singer);
				alreadyViewHold.already_time=(TextView) convertView.findViewById(R.id.already_point_program_time);
				alreadyViewHold.already_agree=(TextView) convertView.findViewById(R.id.already_point_program_agree);
				convertView.setTag(alreadyViewHold);
			}else{
				alreadyViewHold=(AlreadyViewHold) convertView.getTag();
			}
			alreadyViewHold.already_music.setText(buyList.get(position).showName);
			alreadyViewHold.already_singer.setText(buyList.get(position).nickName);
			alreadyViewHold.already_time.setText(buyList.get(position).createTime);
			// status must be a numeric string, or Integer.parseInt throws. 0 shows the refused
			// label in red, 1 the unprocessed label in grey, and any other number the agreed label
			// in green.
			int status=Integer.parseInt(buyList.get(position).status);
			if (status==0) {
				alreadyViewHold.already_agree.setText("已拒绝");
				alreadyViewHold.already_agree.setTextColor(Color.parseColor("#dd0000"));
			}else if (status==1) {
				alreadyViewHold.already_agree.setText("未处理");
				alreadyViewHold.already_agree.setTextColor(Color.parseColor("#838383"));
			}else {
				alreadyViewHold.already_agree.setText("已同意");
				alreadyViewHold.already_agree.setTextColor(Color.parseColor("#36a500"));
			}
			return convertView;
		}
	}
	class AlreadyViewHold{
		TextView already_music,already_singer,already_time,already_agree;
	}
	
	/**
	 * Rows follow showList, showing each program's name and price with a buy button.
	 */
	class MyProgramAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return showList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ProgramViewHold programViewHold;
			if (convertView==null) {
				programViewHold=new ProgramViewHold();
				convertView=inflater.inflate(R.layout.program_list_item, null);
				programViewHold.program_music=(TextView) convertView.findViewById(R.id.program_music);
				programViewHold.program_price=(TextView) convertView.findViewById(R.id.program_price);
				programViewHold.program_btn=(Button) convertView.findViewById(R.id.program_btn_list);
				convertView.setTag(programViewHold);
			}else{
				programViewHold=(ProgramViewHold) convertView.getTag();
			}
			programViewHold.program_music.setText(showList.get(position).showName);
			programViewHold.program_price.setText(showList.get(position).showPrice);
			// The listener is reset on every bind, so a recycled row's button always uses the
			// position it currently shows. It marks the purchase as type "1" before confirming.
			programViewHold.program_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showType="1";
					showName=showList.get(position).showName;
					showPrice=showList.get(position).showPrice;
					displayBuyProgram(position).show();
				}
			});
			return convertView;
		}
	}
	class ProgramViewHold{
		TextView program_music,program_price;
		Button program_btn;
	}
	
	
}
