/*
 * Shows a daily check-in dialog that loads the user's check-in state and reward list from the
 * server, lets the user check in, and claims earned rewards. With a network, onCreate shows a
 * loading dialog and starts two independent requests: getUserInfo sets nextSignLevel, and
 * getSignGiftList fills the summary text, the check-in button and the reward grid. Tapping
 * layout_sign posts a check-in, sets isSign and refetches the list; that refetch then claims every
 * reward with status 1 instead of showing the grid. A claim answered with code 168 opens a
 * bind-phone prompt whose buttons are handled by this dialog's onClick. The inner adapter draws
 * each reward card from its day count, status and item type, and the emblem icon reads the shared
 * nextSignLevel at draw time.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.syrifen.view.LoadingDialog;
import com.syrifen.view.ScrollGridView;
import com.ixravel.syrifen.activities.BindMobilePhoneActivity;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.AttendanceReward;
import com.ixravel.syrifen.entity.SignModel;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.tools.NetworkUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到功能
 */
public class DialogAttendance extends Dialog implements View.OnClickListener{

	// 弹出框
	private SignModel signModel;										// 签到数据
	/**
	 * Replaced by each successful sign-list response and read by whichever branch of that response
	 * runs: claiming or showing the grid.
	 */
	private List<AttendanceReward> rewardList;							// 签到所有奖励
	/**
	 * Error panel that hideView shows when there is no network at creation or when the sign-list
	 * request fails.
	 */
	private View view_network_fail;
	private Context context;
	/**
	 * Builds the bind-phone prompt when a reward claim returns code 168.
	 */
	private DialogFactory dialogTools;    
	private AttendanceRewardGridAdapter signAdapter;			// 签到奖励适配器
	/**
	 * Set to true only by a successful sign() response; getSignGiftList reads it to choose between
	 * claiming rewards and closing, or showing the grid.
	 */
	boolean isSign = false;									// 是否签到
	/**
	 * Created again for each code-168 claim reply; both of its buttons dismiss it through onClick.
	 */
	private Dialog unbindPhoneDialog;								// 绑定手机提示
	/**
	 * Item types matched against AttendanceReward.getItemType() both for the claim toast text and
	 * for the grid icon URL; any other type adds no text and sets no icon.
	 */
	public static final int ICON_CAR = 2;							// 座驾的图标
	public static final int ICON_GIFT = 3;							// 礼包的图标
	public static final int ICON_PROP = 4;							// 道具的图标
	public static final int ICON_EMBLEM = 5;							// 勋章的图标
	public static final int ICON_EXPERIENCE = 6;						// 经验的图标
	
	/**
	 * Sign types, matched against the parsed sign type in the adapter; any value other than 1 is
	 * labelled as continuous.
	 */
	public static final int SIGN_TYPE_ACCUMULATIVE = 1;				// 累积签到
	public static final int SIGN_TYPE_CONTINUE = 2;					// 连续签到
	/**
	 * Reward status values: the grid picks an icon and background for each, getSignGift(List)
	 * claims only status 1, and any other status leaves the row's icon and background as they
	 * were.
	 */
	public static final int SIGN_DAILYTASK_UNFINISHED = 0;			// 签到的日常任务 - 未完成
	public static final int SIGN_DAILYTASK_COMPLELETED = 1;			// 签到的日常任务 - 已完成
	public static final int SIGN_DAILYTASK_FINISHED = 2;				// 签到的日常任务 - 已领取
	
	
	// 共享参数
	private SharedPreferences sharedPreferences;					// 共享参数
	public SharedPreferences.Editor editor;											// 插入数据
	private String keySignDay = "signDay";							// 累计或连续的天数
	private String keySignPosition = "signPosition";
	
	
	// 布局控件
	private ScrollView scrollv_view;								// 整体布局控件
	/**
	 * Grid of reward cards, filled by resultSignGift only when the user has not checked in through
	 * this dialog.
	 */
	private ScrollGridView attendance_sign_gift;					// 签到礼物
	private LinearLayout layout_sign;								// 签到布局
	/**
	 * Together with imgv_gift_icon and textv_sign_right this forms the line "今日/明日签到送 [icon] xN".
	 */
	private TextView textv_sign_left;								// 签到显示的内容
	private TextView textv_sign_right;								// 签到显示的内容
	private ImageButton btn_delete;									// 删除按钮
	private Button btn_refresh;										// 刷新按钮
	/**
	 * Recreated by every initSessionID call and reused by sign() and by reward claims, so those
	 * need initSessionID to have run first.
	 */
	private LoadingDialog loadDialog;
	private Button btn_cancel_binding_phone;						// 取消绑定弹框按钮
	private Button btn_determine_binding_phone;						// 确定绑定弹框按钮
	private TextView textv_tip_sign;								// 签到信息
	private ImageView imgv_gift_icon;								// 礼物图标
	int signCoin;
	/**
	 * Set to the user's sign level plus one once getUserInfo succeeds, and stays 1 until then; it
	 * names the emblem icon and the emblem level in the claim toast, e.g. level 3 gives 4.
	 */
	int nextSignLevel = 1;
	
	public static final int OPEN_SIGN_NOTIFICATION = 1;			// 开启签到提示
	public static final int CLOSE_SIGN_NOTIFICATION = 0;			// 关闭签到提示
	
	/**
	 * Applies R.style.load_dialog and keeps the context for preferences, toasts, image loading and
	 * starting the bind-phone activity.
	 */
	public DialogAttendance(Context context, int theme) {
		super(context, R.style.load_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitView looks up views, and InitView must run before
		// initListener attaches listeners to them.
		setContentView(R.layout.daily_attendance);
		initClass();
		InitView();
		initListener();
		
		// Only with a network are the loading dialog and requests started; otherwise the error
		// panel shows and loadDialog stays null until a refresh succeeds.
		if(NetworkUtils.isNetworkAvailable(context)) {
			initSessionID();
		}else{
			hideView(R.id.view_network_fail);
		}
		
		
	}


	/**
	 * 初始化实例
	 */
	private void initClass(){
		dialogTools = new DialogFactory(context); 
		// Preferences file name comes from a string resource and is opened in private mode.
		sharedPreferences = context.getSharedPreferences(
				context.getString(R.string.share_name), Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	/**
	 * 初始化界面显示
	 */
	private void InitView() {
		btn_delete = (ImageButton) findViewById(R.id.btn_delete);
		scrollv_view = (ScrollView) findViewById(R.id.scrollv_view);
		attendance_sign_gift = (ScrollGridView) findViewById(R.id.attendance_sign_gift);
		layout_sign = (LinearLayout) findViewById(R.id.layout_sign);
		textv_sign_left = (TextView) findViewById(R.id.textv_sign_left);
		imgv_gift_icon = (ImageView) findViewById(R.id.imgv_gift_icon);
		textv_sign_right = (TextView) findViewById(R.id.textv_sign_right);
		view_network_fail = findViewById(R.id.view_network_fail);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		textv_tip_sign = (TextView) findViewById(R.id.textv_tip_sign);
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener() {
		btn_delete.setOnClickListener(this);
		layout_sign.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
	}
	
	/**
	 * 显示加载框并加载数据
	 */
	private void initSessionID(){
		// A new loading dialog on every call, so each refresh replaces the reference; touching
		// outside does not close it.
		loadDialog = new LoadingDialog(context,R.style.test);
		loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// The two requests run concurrently with no ordering, so grid rows drawn before user info
		// arrives use nextSignLevel's default of 1.
		getUserInfo();
		getSignGiftList();
		
		
	}
	
	/**
	 * 获取签到礼物列表
	 */
	private void getSignGiftList(){
		// The session is passed as the PHPSESSID query parameter, as in every request here.
		HttpUtils.getJson(NetWorkInfo.sign_url + "?PHPSESSID=" + AppData.sessionID, null, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A missing code or data field throws JSONException, and the catch skips the
					// dismissal and the panel switch below.
					int code = response.getInt("code");
					if(code == 0){
						String data = response.getString("data");
						signModel = JSON.parseObject(data, SignModel.class);
						// 累计签到 / 连续签到
						int accumulativeDay = signModel.getAccumulateDay();
						// These counts fill the summary, e.g. continueDay 3 and accumulateDay 10
						// give "已连续签到3天,已累计签到10天".
						int continueDay = signModel.getContinueDay();
						
						textv_tip_sign.setText(Html.fromHtml("已连续签到<font color='#E92D6F'>" + continueDay +
								"</font>天,已累计签到<font color='#E92D6F'>" + accumulativeDay + "</font>天"));
						
						// 今日签到与否
						int giftNum = signModel.getGiftNum();
						isTodaySigned(giftNum);
						
						rewardList = signModel.getRewardList();
						// Reaching the claim branch needs the refetch that a successful sign()
						// starts; the dialog is then dismissed right after the claim requests
						// start, and their toasts still show through the context.
						if(isSign){
							// 已签到
							getSignGift(rewardList);
							dismiss();
						} else {
							resultSignGift(rewardList);
						}
							
					}else{
						MyToast toast = new MyToast(context,response.getString("info"));
						toast.show();
					}
					
					
					// Runs for a zero and a non-zero code alike, so the content panel shows even
					// after a server error message.
					loadDialog.dismiss();
					hideView(R.id.scrollv_view);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// An HTTP or JSON failure hides the content and shows the error panel with its
				// refresh button.
				loadDialog.dismiss();
				hideView(R.id.view_network_fail);
			}
		});
	}
	
	
	
	/**
	 * 领取所有礼物
	 * @param list
	 */
	private void getSignGift(List<AttendanceReward> list){
		// Each status-1 reward gets its own claim request; all share one loading dialog, which the
		// first reply to arrive dismisses.
		for (AttendanceReward attendanceReward : list) {
			if(attendanceReward.getStatus() == 1){
				getSignGift(attendanceReward);
			}
		}
	}

	/**
	 * Counts today as signed when getDay() equals any entry of getSignDay(), and an empty list
	 * counts as unsigned; every branch loads configName plus ".png" from app_other_url and shows "
	 * x" plus giftNum, and this method does not change the isSign field.
	 */
	private void isTodaySigned(final int giftNum) {
		if(signModel.getSignDay().size() != 0){
			boolean isSign = false;
			for (String signedDay : signModel.getSignDay()) {
				if (signModel.getDay().equals(signedDay))
				{	
					isSign = true;
				}
			}
				
			if (isSign)
			{
				layout_sign.setBackgroundResource(R.drawable.btn_bg_signed);
				// The signed background and disabled click stop another check-in for today from
				// this button.
				layout_sign.setClickable(false);
				textv_sign_left.setText("明日签到送 ");
				// 加载礼物icon
				String imgUrl = (NetWorkInfo.app_other_url + signModel.getConfigName() + ".png");
				ImageLoader.getInstance().displayImage(imgUrl, imgv_gift_icon);
				textv_sign_right.setText(" x" + giftNum);
			} else {
				// 今天未签到
				textv_sign_left.setText("今日签到送 ");
				// 加载礼物icon
				String imgUrl = (NetWorkInfo.app_other_url + signModel.getConfigName() + ".png");
				ImageLoader.getInstance().displayImage(imgUrl, imgv_gift_icon);
				textv_sign_right.setText( " x" + giftNum);
			}
		}else{
			// 今天未签到
			textv_sign_left.setText("今日签到送 ");
			// 加载礼物icon
			String imgUrl = (NetWorkInfo.app_other_url + signModel.getConfigName() + ".png");
			ImageLoader.getInstance().displayImage(imgUrl, imgv_gift_icon);
			textv_sign_right.setText( " x" + giftNum);
		}
	}
	
	/**
	 * 礼物列表显示
	 * @param list
	 */
	private void resultSignGift(List<AttendanceReward> list) {
		// A new adapter on every call; the transparent ColorDrawable(0) selector removes the tap
		// highlight from grid cells.
		signAdapter = new AttendanceRewardGridAdapter(list, context);
		attendance_sign_gift.setAdapter(signAdapter);
		attendance_sign_gift.setSelector(new ColorDrawable(0));
	}
	
	/**
	 * Switches between the content scroll view and the error panel; any other id changes no
	 * visibility.
	 */
	private void hideView(int id){
		switch (id) {
		case R.id.scrollv_view:
			scrollv_view.setVisibility(View.VISIBLE);
			view_network_fail.setVisibility(View.GONE);
			break;
		case R.id.view_network_fail:
			scrollv_view.setVisibility(View.GONE);
			view_network_fail.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * 签到
	 */
	private void sign() {
		// Needs loadDialog from initSessionID; the post has no parameters, so the server
		// identifies the user by the session alone.
		loadDialog.show();
		HttpUtils.postJson(NetWorkInfo.sign_url+"?PHPSESSID="+AppData.sessionID, null, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					loadDialog.dismiss();
					if(code == 0){
						// A success is acted on only when the sign list loaded earlier, because
						// the toast text uses its remark.
						if(signModel != null){
							new MyToast(context, "恭喜您获得每日签到奖励：" + signModel.getRemark()).show();
							isSign = true;
							AppData.userModel.setSignStatus(1);
							// Refetching with isSign true makes the list callback claim status-1
							// rewards; dismiss() runs at once, before that reply arrives.
							getSignGiftList();
							dismiss();
						}
					}
					else{
						String errorContent = response.getString("info");
						new MyToast(context, errorContent).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loadDialog.dismiss();
				new MyToast(context, context.getString(R.string.network_fail)).show();
			}
		});
	}
	
	/**
	 * 获取签到礼物
	 * @param reward
	 */
	private void getSignGift(final AttendanceReward reward){
		loadDialog.show();
		RequestParams params = new RequestParams();
		// The "type" parameter carries the reward's id.
		params.put("type", reward.getId());
		HttpUtils.postJson(NetWorkInfo.signReward_url + "?PHPSESSID=" + AppData.sessionID, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					loadDialog.dismiss();
					if(code == 0){
						StringBuilder sb = new StringBuilder();
						sb.append("恭喜您获得");
						// Here the sign type is compared as the string "1", and anything else
						// reads as continuous.
						if (reward.getSignType().equals("1")) {
							sb.append("累计签到");
						} else {
							sb.append("连续签到");
						}
						// E.g. an accumulative 7-day prop reward named X with count 2 builds
						// "恭喜您获得累计签到7天奖励：X2个\n存放“我的道具”中".
						sb.append(reward.getDaysNum() + "天奖励：");
						switch (reward.getItemType()) {
						case DialogAttendance.ICON_CAR:
							// The car's validity text reuses the reward's day count.
							sb.append("签到专属座驾"
									+ reward.getItemName() + "\n有效期"
									+ reward.getDaysNum()
									+ "天,存放在“我的道具”中");
							break;

						case DialogAttendance.ICON_EMBLEM:
							sb.append("签到专属徽章，当前等级为"
									+ nextSignLevel
									+ "\n存放在“我的道具”中");
							break;

						case DialogAttendance.ICON_EXPERIENCE:
							double price = reward.getItemPrice();
							// The cast drops the fraction, e.g. 12.9 experience shows as 12.
							int priceItem = (int) price;
							sb.append(priceItem + "经验");
							break;

						case DialogAttendance.ICON_GIFT:
							sb.append(reward.getItemName()
									+ reward.getItemNum()
									+ "个\n存放在房间“包裹”中");
							break;

						case DialogAttendance.ICON_PROP:
							sb.append(reward.getItemName()
									+ reward.getItemNum()
									+ "个\n存放“我的道具”中");
							break;
						}
						MyToast toast = new MyToast(context,
								sb.toString());
						// Multi-line display because most reward texts contain a newline.
						toast.MultiLineShow();
					} else if (code == 168) {
						//没有绑定手机号码
						unbindPhoneDialog = dialogTools.createPlainDialog();
						// Both prompt buttons route their clicks to this dialog's onClick, which
						// dismisses the prompt and, for confirm, opens BindMobilePhoneActivity.
						btn_cancel_binding_phone = (Button) unbindPhoneDialog.findViewById(R.id.btn_cancel_binding_phone);
						btn_cancel_binding_phone.setOnClickListener(DialogAttendance.this);
						btn_determine_binding_phone = (Button) unbindPhoneDialog.findViewById(R.id.btn_determine_binding_phone);
						btn_determine_binding_phone.setOnClickListener(DialogAttendance.this);

					}
					else{
						MyToast toast = new MyToast(context, response.getString("info"));
						toast.show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				loadDialog.dismiss();
				// A network failure on a claim also closes the check-in dialog.
				dismiss();
				new MyToast(context, context.getString(R.string.network_fail)).show();
			}
		});
	}
	
	/**
	 * 获取用户信息
	 */
	private void getUserInfo(){
		// The uid goes in the path and the session in the query string.
		String url = NetWorkInfo.user_info_url + AppData.uid + "?PHPSESSID=" + AppData.sessionID;
		HttpUtils.getJson(url, null, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if(code == 0){
						String data = response.getString("data");
						AppData.userModel = JSON.parseObject(data, UserModel.class);
						// E.g. a sign level of 2 makes the emblem shown and announced level 3.
						nextSignLevel = (AppData.userModel.getSignLevel() + 1);
						String isOpenSignString = AppData.userModel.getIsOpenSign();
						if(isOpenSignString != null && !isOpenSignString.equals("")){		// 不为空
							Integer.parseInt(isOpenSignString);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			// The close button sets the shared isSigned flag before closing, whether or not a
			// check-in happened.
			AppData.isSigned = true;
			dismiss();
			break;
		case R.id.layout_sign:
			sign();
			break;
			
		case R.id.btn_refresh:
			// A retry runs only with a network; initSessionID makes a new loading dialog and
			// reruns both requests.
			if(NetworkUtils.isNetworkAvailable(context)){
				hideView(R.id.btn_refresh);
				initSessionID();
			}
			break;
		case R.id.btn_cancel_binding_phone:
			unbindPhoneDialog.dismiss();
			break;
		case R.id.btn_determine_binding_phone:
			Intent intent = new Intent(context, BindMobilePhoneActivity.class);
			// The activity is started from the context the dialog was built with.
			context.startActivity(intent);
			unbindPhoneDialog.dismiss();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog and reports the key handled; every other key returns false
		// without calling the superclass.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK){
			dismiss();
			return true;
		}
		
		
		return false;
	}

	
	
	
	
	/**
	 * 签到番号网格适配器
	 *
	 */
	class AttendanceRewardGridAdapter extends BaseAdapter{

		/**
		 * Keeps the list reference that resultSignGift passes in.
		 */
		List<AttendanceReward> rewardList;
		Context mContext;
		
		public AttendanceRewardGridAdapter(List<AttendanceReward> list, Context context) {
			this.rewardList = list;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return rewardList.size();
		}

		@Override
		public Object getItem(int position) {
			return rewardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold vh = null;
			// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				vh = new ViewHold();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.attendance_grid_item, null);
				vh.layout_item_bg = (RelativeLayout) convertView
						.findViewById(R.id.layout_item_bg);
				vh.iv_reward = (ImageView) convertView
						.findViewById(R.id.iv_reward);
				vh.tv_dayNum = (TextView) convertView.findViewById(R.id.tv_daynum_to_get);
				vh.imgv_icon = (ImageView) convertView.findViewById(R.id.imgv_icon);
				vh.textv_gift_num = (TextView) convertView.findViewById(R.id.textv_gift_num);
				vh.textv_gift_name = (TextView) convertView.findViewById(R.id.textv_gift_name);
				convertView.setTag(vh);
			}else{
				vh = (ViewHold) convertView.getTag();
			}
			
			
			AttendanceReward reward = rewardList.get(position);
			
			String giftName = rewardList.get(position).getItemName();
			vh.textv_gift_name.setText(giftName);
			
			StringBuilder builder = new StringBuilder();
			String dayNum = rewardList.get(position).getDaysNum();
			// Non-numeric sign type or day count makes parseInt throw NumberFormatException while
			// drawing the row.
			int signType = Integer.parseInt(rewardList.get(position).getSignType());
			Map<Object, Integer> signDayMap = new HashMap<Object, Integer>();
			signDayMap.put(keySignDay, Integer.parseInt(dayNum));
			signDayMap.put(keySignPosition, position);

			if (signType == SIGN_TYPE_ACCUMULATIVE) {
				builder.append("累计");
			}else{
				builder.append("连续");
			}
			// E.g. sign type 1 with daysNum "7" shows "累计7天".
			builder.append(dayNum);
			builder.append("天");
			vh.tv_dayNum.setText(builder.toString());
			
			// 设置每日签到状态背景
			if(reward.getStatus() == SIGN_DAILYTASK_UNFINISHED){
				vh.imgv_icon.setImageResource(R.drawable.weiwancheng);
				vh.layout_item_bg.setBackgroundResource(R.drawable.dikuang3);
			}else if (reward.getStatus() == SIGN_DAILYTASK_COMPLELETED) {
				vh.imgv_icon.setImageResource(R.drawable.kelingqu);
				vh.layout_item_bg.setBackgroundResource(R.drawable.dikuang1);
			}else if (reward.getStatus() == SIGN_DAILYTASK_FINISHED) {
				vh.imgv_icon.setImageResource(R.drawable.yilingqu);
				vh.layout_item_bg.setBackgroundResource(R.drawable.dikuang2);
			}
			
			// Cars and gifts use their own icon URLs and the other types use item_icon_url;
			// emblems put nextSignLevel before ".png", e.g. configName "b" at level 2 gives
			// "b2.png".
			switch (reward.getItemType()) {
			case ICON_CAR:
				ImageLoader.getInstance().displayImage(
						(NetWorkInfo.car_icon_url + reward.getConfigName() + ".png"),
						vh.iv_reward, AppData.options);
				break;
			case ICON_GIFT:
				ImageLoader.getInstance().displayImage(
						(NetWorkInfo.gift_icon_url + reward.getConfigName() + ".png"),
						vh.iv_reward, AppData.options);
				break;
			case ICON_PROP:
				ImageLoader.getInstance().displayImage(
						(NetWorkInfo.item_icon_url + reward.getConfigName() + ".png"),
						vh.iv_reward, AppData.options);
				break;
			case ICON_EMBLEM:
				ImageLoader.getInstance().displayImage(
						(NetWorkInfo.item_icon_url + reward.getConfigName() + nextSignLevel + ".png"),
						vh.iv_reward, AppData.options);
				break;
			case ICON_EXPERIENCE:
				ImageLoader.getInstance().displayImage(
						(NetWorkInfo.item_icon_url + reward.getConfigName() + ".png"),
						vh.iv_reward, AppData.options);
				
			}
			
			int giftCount = reward.getItemNum();
			// Shows the item count, e.g. 3 gives "x3".
			vh.textv_gift_num.setText( "x" + giftCount);
			return convertView;
		}
		
		/**
		 * Holds the six views of one grid row so they can be reused through the tag.
		 */
		public class ViewHold {
			public RelativeLayout layout_item_bg;
			public ImageView iv_reward;
			public TextView tv_dayNum;
			public ImageView imgv_icon;
			public TextView textv_gift_num;
			public TextView textv_gift_name;
		}

	}

	
	
	/**
	 * Html.ImageGetter that opens the source URL on the calling thread and sets bounds to twice
	 * the image's intrinsic size, e.g. 20x16 gives 40x32; it returns null when opening or reading
	 * throws.
	 */
	class ImageGetters implements Html.ImageGetter{
		

		@Override
		public Drawable getDrawable(String source) {
			URL url;
			Drawable drawable = null;
			try {
				url = new URL(source);
				drawable = Drawable.createFromStream(url.openStream(), "");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*2, drawable.getIntrinsicHeight()*2);
			return drawable;
		}
		
	}
	
}
