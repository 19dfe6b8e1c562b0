/*
 * Runs the chat area of a live room screen. It lists incoming chat entries, turns two kinds of
 * notification into marquee lines, and sends typed text as a plain, private or horn message.
 * Events enter through onReceiveEvent. The KEY_INITINFO bundle must arrive before anything is
 * sent, because sendMessage reads mCurrentUser and sendHornMsg builds its URL from roomId. Opening
 * the input bar plays an animation whose end sets chatViewMove; a global layout listener then
 * lifts the chat view above the keyboard, and when the keyboard closes editTextGone resets the
 * state. A private-chat target is held as toUser plus a styled prefix tag, which ChatInputListener
 * keeps whole and sendMessage strips off.
 */
package com.ixravel.syrifen.controller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.adapter.PhoneLiveChatAdapter;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.ChatListDataBean;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.entity.nodejs.Notify;
import com.ixravel.syrifen.entity.notify.Controltype;
import com.ixravel.syrifen.entity.notify.Fly;
import com.ixravel.syrifen.entity.notify.Subbroadcast;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.manage.AudienceManage;
import com.ixravel.syrifen.manage.UserInfoManage;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.InputKeyTools;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.type.ChatDataType;
import com.ixravel.syrifen.type.RoomManageType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view it touches is a field on the activity returned by getActivity, so initView must run
 * after that activity's layout is set.
 */
public class ChatControler extends ActivityControler<PhoneBaseRoomActivity> implements OnClickListener {

	private PhoneLiveChatAdapter chatAdapter;
	/**
	 * onReceiveEvent appends to this list and then notifies chatAdapter, which was built on it in
	 * initView.
	 */
	private List<ChatListDataBean> lst_chatBean;
	private ListView lv_chat;
	private static final int Adapter_Notify = 1;

	private LiveRoomInfo mCurrentRoomInfo;
	private RoomHoster mCurrentHoster;
	private ChatUser mCurrentUser;

	/**
	 * Set by the layout listener once the keyboard is up and the chat view has been lifted;
	 * editTextGone does nothing while it is false.
	 */
	private boolean editTextVisible = false;
	/**
	 * Becomes true when the opening animation ends; until then the layout listener does not lift
	 * the chat view and a tap on the chat view does not hide the keyboard.
	 */
	private boolean chatViewMove = false;
	private String roomId;

	/**
	 * 0 means plain chat, 1 the silver horn and 2 the gold horn, matching the icons
	 * changeToHornType sets.
	 */
	private int hornType;

	/**
	 * Built lazily on the first showHornWindow call and reused afterwards.
	 */
	PopupWindow hornWindow;
	private LayoutInflater inflater;

	/**
	 * The private-chat target and the prefix shown for it; both are set together and cleared
	 * together by clearToUser.
	 */
	private ToUser toUser;
	private Spanned tag;
	/**
	 * A single instance, so it can be removed and re-added around text that the code sets itself.
	 */
	private final ChatInputListener chatInputListener = new ChatInputListener();

	@Override
	public void initView() {
		lv_chat = (ListView) getActivity().findViewById(R.id.chat_content_listview);
		lv_chat.setDividerHeight(0);
		lst_chatBean = new ArrayList<ChatListDataBean>();
		chatAdapter = new PhoneLiveChatAdapter(lst_chatBean, getActivity());
		lv_chat.setAdapter(chatAdapter);

		// Kept for showHornWindow and LivingRoomMessage, which inflate layouts later.
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		InitListener();
		setListenerToRootView();
	}

	private void InitListener() {
		getActivity().mBtnChat.setOnClickListener(this);
		getActivity().btn_send_message.setOnClickListener(this);
		getActivity().iv_horn.setOnClickListener(this);
		getActivity().mChatView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only when the finger lifts; the keyboard is hidden only if the input bar
				// finished opening. Returning true consumes every touch on the chat view.
				if (MotionEvent.ACTION_UP == event.getAction()) {
					System.out.println("onTouch");
					if (chatViewMove)
						InputKeyTools.hideInput(getActivity());
					getActivity().bubbleLayout.click();
				}
				return true;
			}
		});

		getActivity().et_input.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Either the keyboard's send action or an Enter key release sends; returning true
				// stops the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null                                                                                                       
                        && event.getAction() == KeyEvent.ACTION_UP                                                                                              
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {  
					sendMessage();
					handled = true;
				}
				return handled;
				
			}
		});
	}

	@Override
	public void onReceiveEvent(EventPublisher publisher, Object data) {
		// Each block below tests a distinct type, so one event runs at most one of them.
		if(data instanceof Bundle){
			Bundle bundle = (Bundle) data;
			String type = bundle.getString("type");
			if("KEY_INITINFO".equals(type)){
	    		mCurrentHoster = (RoomHoster) bundle.getParcelable("KEY_HOSTERINFO");
	    		mCurrentUser = (ChatUser) bundle.getParcelable("KEY_USERINFO");
	    		mCurrentRoomInfo = (LiveRoomInfo) bundle.getParcelable("KEY_ROOMINFO");
				// Must be stored before any horn message, since sendHornMsg puts roomId into the
				// broadcast URL.
				roomId = mCurrentRoomInfo.roomId;
	    		chatAdapter.setData(mCurrentUser,mCurrentHoster,roomId);
				
			}else if("KEY_SILIAO".equals(bundle.getString("KEY_SILIAO"))){
				ChatUser user = (ChatUser) bundle.getParcelable("KEY_USERINFO");
				// Resolves the chosen audience member into the target used by sendMessage.
				toUser = ((AudienceManage)getActivity().mRoomManage.getManageByType(RoomManageType.AUDIENCE)).
								setToUserData(user);
				tag = setEditTextTag(toUser);
				// The watcher is detached while the tag is written, so inserting the prefix is not
				// treated as an edit of an existing tag.
				getActivity().et_input.removeTextChangedListener(chatInputListener);
				getActivity().et_input.setText(tag);
				getActivity().et_input.addTextChangedListener(chatInputListener);
				getActivity().et_input.setSelection(getActivity().et_input.getText().length());
				getActivity().et_input.setSelection(getActivity().et_input.getText().length());
				editTextVisible();
			}
		}
		if (data instanceof LoginRoomData) {
			String token = ((LoginRoomData) data).getToken();
			chatAdapter.setToken(token);
		}
		if (data instanceof ChatListDataBean) {
			ChatListDataBean chatBean = (ChatListDataBean) data;
			// Only these entry types are shown; any other type is dropped without changing the
			// list.
			switch (chatBean.getType()) {
			case onEnter:
			case onChatMsg:
			case onRicherLevelUp:
			case onManageAction:
			case onGiftMsg:
			case onFreeGift:
				lst_chatBean.add(chatBean);
				chatAdapter.notifyDataSetChanged();
				// Scrolls to the newest entry just appended.
				lv_chat.smoothScrollToPosition(lst_chatBean.size() - 1);
				break;
			default:
				break;
			}
		}
		if(data instanceof Notify){
			Notify notify = (Notify) data;
			switch (notify.getControltype()) {
			case subbroadcast:
				Subbroadcast subbroadcast = (Subbroadcast) notify.getData();
				// A subbroadcast becomes "nickname:content" plus the host's name and is added with
				// index 1; a fly message is added with index 0 and has no host part.
				getActivity().chat_marquee.add(1, 
						subbroadcast.getUserdata().getNickName()
						+ ":" + subbroadcast.getContent()
						+ "（来自：" + subbroadcast.getHostName() + "）");
				break;
			case fly:
				Fly fly = (Fly) notify.getData();
				getActivity().chat_marquee.add(0, fly.getUserdata().getNickName() 
						+ ":" + fly.getContent());
				break;
			default:
				break;
			}
		}
		if(data instanceof String){
			// Any String event is shown as a blocking dialog that closes the room.
			LivingRoomMessage(data.toString());
		}
	}

	public void showHornWindow() {
		if (hornWindow == null) {

			View popupWindow = inflater.inflate(R.layout.phone_live_horn_window, null);
			// The height is a fixed dimension, so getHeight in the placement below returns that
			// value before the window is measured.
			hornWindow = new PopupWindow(popupWindow, LayoutParams.WRAP_CONTENT, 
					getActivity().getResources().getDimensionPixelOffset(R.dimen.phone_live_horn_window_height), true);
			
			hornWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));

			View view_gold = popupWindow.findViewById(R.id.view_gold_horn);
			View view_siliView = popupWindow.findViewById(R.id.view_siliver_horn);

			view_gold.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both choices close the popup and clear the input before switching the horn
					// type, so text typed in another mode is not carried over.
					hornWindow.dismiss();
					getActivity().et_input.setText("");
					changeToHornType(2);
				}
			});
			
			view_siliView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hornWindow.dismiss();
					getActivity().et_input.setText("");
					changeToHornType(1);
				}
			});
		}

		int[] location = new int[2];
		
		getActivity().mInputView.getLocationInWindow(location);
		// Places the window 12 px from the left with its bottom on the input bar's top edge; for
		// example, with the input bar at y 1500 and a height of 200, it is shown at y 1300.
		hornWindow.showAtLocation(getActivity().mChatView, Gravity.NO_GRAVITY, 12, location[1] - hornWindow.getHeight());
	}

	public void changeToHornType(int type) {
		// Each case sets the icon, the hint and hornType together; the silver and gold hints show
		// the price from AppData. Any other value changes nothing.
		switch (type) {
		case 0:
			getActivity().iv_horn.setImageResource(R.drawable.horn);
			getActivity().et_input.setHint(R.string.live_input_hint_content);
			hornType = 0;
			break;
		case 1:
			getActivity().iv_horn.setImageResource(R.drawable.siliver_horn);
			getActivity().et_input.setHint("银喇叭，" + AppData.siliverHorn + "聊币");
			hornType = 1;
			break;
		case 2:
			getActivity().iv_horn.setImageResource(R.drawable.gold_horn);
			getActivity().et_input.setHint("金喇叭，" + AppData.goldHorn + "聊币");
			hornType = 2;
			break;

		default:
			break;
		}
	}

	private AnimatorSet startAnim;
	private AnimatorSet endAnim;

	private void editTextVisible() {

		// Returns without opening the input when goTologin returns false.
		if (!UserInfoManage.getInstance().goTologin(getActivity()))
			return;

		getActivity().mButtonView.setVisibility(View.GONE);
		getActivity().mInputView.setVisibility(View.VISIBLE);

		// Built once, from the view sizes measured on the first call, so later size changes do not
		// update it.
		if(startAnim == null){
			startAnim = new AnimatorSet();
			startAnim.playTogether(
					ObjectAnimator.ofFloat(getActivity().title, "TranslationY", 
							0,-getActivity().iv_title.getMeasuredHeight()+30).setDuration(300), 
					ObjectAnimator.ofFloat(getActivity().audience_recycler, "TranslationX", 
							0,getActivity().audience_recycler.getMeasuredWidth()).setDuration(300),
					ObjectAnimator.ofFloat(getActivity().audience_gongxb, "TranslationX", 
							0,-getActivity().audience_gongxb.getMeasuredWidth()).setDuration(300),
					ObjectAnimator.ofFloat(getActivity().iv_title, "TranslationX",
							0,-getActivity().iv_title.getMeasuredWidth()).setDuration(300)
					);
			startAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// chatViewMove is set before the keyboard is toggled, so the layout pass
					// caused by the keyboard sees it and lifts the chat view.
					chatViewMove = true;
					getActivity().et_input.requestFocus();
					InputKeyTools.toggleInput(getActivity());
					super.onAnimationEnd(animation);
				}
			});
		}
		startAnim.start();
	}

	private void editTextGone() {
		// The layout listener calls this on every pass without a keyboard, so the guard makes the
		// reset run once each time the input closes.
		if (editTextVisible) {
			System.out.println("editTextGone");
			getActivity().mInputView.setVisibility(View.GONE);
			getActivity().mButtonView.setVisibility(View.VISIBLE);
			getActivity().mChatView.setTranslationY(0);
			getActivity().et_input.setText("");
			// Restores pan mode, undoing the always-visible mode that the layout listener set when
			// the keyboard appeared.
			getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			changeToHornType(0);
			
			if (hornWindow != null && hornWindow.isShowing())
				hornWindow.dismiss();

			// Both flags are cleared before the closing animation, so layout passes during it do
			// not lift the chat view again.
			editTextVisible = false;
			chatViewMove = false;
			
			if(endAnim == null ){
				endAnim = new AnimatorSet();
				// Mirrors startAnim over 500 ms and also animates the chat view's vertical offset
				// back to 0.
				endAnim.playTogether(
						ObjectAnimator.ofFloat(getActivity().title, "TranslationY", 
								-getActivity().iv_title.getMeasuredHeight()+30,0).setDuration(500),
						ObjectAnimator.ofFloat(getActivity().iv_title, "TranslationX", 
								-getActivity().iv_title.getMeasuredWidth(),0).setDuration(500),
						ObjectAnimator.ofFloat(getActivity().audience_recycler, "TranslationX", 
								getActivity().audience_recycler.getMeasuredWidth(),0).setDuration(500),
						ObjectAnimator.ofFloat(getActivity().audience_gongxb, "TranslationX", 
								-getActivity().audience_gongxb.getMeasuredWidth(),0).setDuration(500),
						ObjectAnimator.ofFloat(getActivity().mChatView, "TranslationY", 0).setDuration(500)
						);
			}
			endAnim.start();
		}
	}

	/**
	 * 给最外层布局添加监听，用屏幕高度和可见区域高度的差值来确定键盘是否显示：
	 * 键盘显示时上移聊天布局，键盘隐藏时收起输入框。
	 */
	private void setListenerToRootView() {
		final View rootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Lifts the chat view only once per opening: the input animation must have ended,
				// and the view must not already be lifted.
				if (InputKeyTools.isKeyboardShown(rootView)) {
					if (!editTextVisible && chatViewMove){
						System.out.println(getKeyboardHeight(rootView));
						getActivity().mChatView.setTranslationY(0 - getKeyboardHeight(rootView));
						editTextVisible = true;
						//键盘显示时，保持键盘始终可见
						getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
					}
				} else {
					// Any layout pass with the keyboard hidden closes the input bar.
					editTextGone();
				}
			}
		});
	}

	private int getKeyboardHeight(View rootView) {
		Rect r = new Rect();
		/*
		 * 获取键盘弹出时的窗体的实际可见高度
		 */
		rootView.getWindowVisibleDisplayFrame(r);
		int rootViewHeight = r.height();
		// The visible frame excludes the keyboard. For example, a screen height of 1920, a visible
		// height of 1080 and a 60 px status bar give a lift of 780.
		int heightDiff = AppData.screenHeight - rootViewHeight - LiveHelper.getStatusBarHeight(getActivity());
		return heightDiff;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_chat:
			editTextVisible();
			break;
		case R.id.iv_horn:
			// The horn button acts as a toggle: in a horn mode it returns to plain chat, otherwise
			// it opens the horn picker.
			if (hornType != 0)
				changeToHornType(0);
			else
				showHornWindow();
			break;
		case R.id.btn_send_message:
			sendMessage();
			break;
		default:
			break;
		}
	}

	private void sendMessage(){
		String content = getActivity().et_input.getText().toString();
		// The checks run in order: empty text, then a ban (getIsForbid equal to 1), then the
		// private path, then the path chosen by hornType.
		if(TextUtils.isEmpty(content)){
			new MyToast(getActivity(),"请输入消息内容后发送").show();
		}else if(mCurrentUser.getIsForbid() == 1){
			new MyToast(getActivity(),"您当前处于被禁言状态，无法发送信息").show();
		}else {
			// The private path needs a target and text that still begins with the tag's plain
			// text. Only what follows the tag is sent, so "对 Amy 说：hi" sends "hi".
			if(null != toUser  && content.startsWith(tag.toString())){
				if(((AudienceManage)getActivity().mRoomManage.getManageByType(RoomManageType.AUDIENCE))
						.isAudienceOnLine(toUser.uid)){
					NodeJSManage.getInstance().SendToUserMsg(content.substring(tag.length()), toUser, false);
				}else{
					new MyToast(getActivity(),"聊天对象不在线或者不在本房间内，请切换聊天对象").show();
				}
				// The keyboard is hidden whether or not the target was online.
				InputKeyTools.hideInput(getActivity(),getActivity().mInputView); 
			}else{
				switch (hornType) {
				//发送普通消息
				case 0:
					// Plain chat goes out through NodeJSManage, while the horn types go through
					// HTTP in sendHornMsg.
					NodeJSManage.getInstance().SendMsg(content,-1);
					break;
				case 1:
				case 2:
					sendHornMsg(content, hornType);
					break;
				default:
					break;
				}
				InputKeyTools.hideInput(getActivity(),getActivity().mInputView); 
			}
		}
	}
	
	/**
	 * The hornType parameter hides the field of the same name and is captured by the callbacks, so
	 * a mode change during the requests does not alter the toast.
	 */
	public void sendHornMsg(final String content,final int hornType) {
		// Horn text is checked for sensitive words on the client before any request is made.
		if (LiveHelper.containsSensitiveWord(getActivity(), content)) {
			new MyToast(getActivity(), "您输入的内容包含非法字符，无法发送").show();
		} else {
			final RequestParams params = new RequestParams();
			params.put("type", hornType);
			
			// The first request posts only the type, to learn how many cards of that horn the user
			// owns.
			HttpUtils.postJson(NetWorkInfo.get_horn_count + "?PHPSESSID=" + AppData.sessionID,
					params, new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								int code = response.getInt("code");
								// When the code is not 0, nothing further happens and the user
								// sees no message.
								if (code == 0) {
									int num = response.getJSONObject("data").getInt("num");
									// The same params object is reused, so the broadcast carries
									// the type, the content and isUseItem together.
									params.put("content", content);
									// With any card left (num above 0) a card is used; otherwise
									// the flag is 0. This choice also picks the wording of the
									// success toast.
									final  int itemUsed = (num > 0) ? 1 : 0;
									params.put("isUseItem", itemUsed);
									HttpUtils.postJson(NetWorkInfo.room_action_url + roomId + "/broadcast" + 
											"?PHPSESSID=" + AppData.sessionID, params,new JsonHttpResponseHandler(){
												@Override
												public void onSuccess(int statusCode,
														Header[] headers, JSONObject response) {
													try {
														int code = response.getInt("code");
														if(code == 0){
															String toast = "";
															switch (hornType) {
															case 1:
																toast = (itemUsed == 0) ? 
																		("您成功发送了银喇叭消息，消耗了您" +AppData.siliverHorn + "聊币") : 
																			("您成功发送了银喇叭消息，消耗了您一张银喇叭卡");
																break;
															case 2:
																toast = (itemUsed == 0) ? "您成功发送了金喇叭消息，消耗了您"+ AppData.goldHorn +"聊币" : 
																			"您成功发送了金喇叭消息，消耗了您一张金喇叭卡";
																break;
															default:
																break;
															}
															new MyToast(getActivity(), toast).show();
														}else if(code == 140){
															new DialogFactory(getActivity()).createRechargeDialog();
														}else{
															new MyToast(getActivity(),response.getString("info")).show();
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
										});
								}
							} catch (JSONException e) {
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							// Covers only a failure of the count request.
							new MyToast(getActivity(),getActivity().getString(R.string.network_fail)).show();
						}
					});
		}
	}
	
	private void LivingRoomMessage(String info) {
		final Dialog dialog = new Dialog(getActivity(),R.style.loading_dialog);
		View view = inflater.inflate(R.layout.dialog_message,null);
	
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_message.setText(info);
	
		dialog.setContentView(view);
		// Not cancelable, so the confirm button is the only way out, and it closes the room.
		dialog.setCancelable(false);
		
		Button btn_determine = (Button) view.findViewById(R.id.btn_determine);
		btn_determine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getActivity().finish();
			}
		});
		
		// Skips showing the dialog while the activity is already finishing.
		if(!getActivity().isFinishing()){
			dialog.show();
		}
	}
	
	/**
	 * Keeps the private-chat tag whole. beforeTextChanged stores the old text, and onTextChanged
	 * acts only when that text began with the tag and the change starts inside it.
	 */
	class ChatInputListener implements TextWatcher{
		String beforText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			if(beforText != null){
				if(null != tag && beforText.startsWith(tag.toString())){
					//控制在tag标签之前的任何输入前都更变被@的对象
					if(start < tag.length()){
						String text = beforText.substring(tag.length());
						if(s.length() == 0){
							getActivity().et_input.setText("");
							getActivity().et_input.removeTextChangedListener(this);
							clearToUser();
						} else if(count <= 0){
							//按下回退键
							getActivity().et_input.setText(text);
							getActivity().et_input.removeTextChangedListener(this);
							clearToUser();
						}else {
							// Typing inside the tag rebuilds the tag followed by the old
							// remainder, so the inserted characters are discarded and the caret
							// moves to the end.
							getActivity().et_input.setText(tag);
							getActivity().et_input.append(text);
							getActivity().et_input.setSelection(getActivity().et_input.getText().length());
						}
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Empty old text is stored as null, so the check above skips changes made to an empty
			// field.
			if(s.length() != 0){
				beforText = s.toString();
			}else {
				beforText = null;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {}
		
	}
	
	
	/**
	 * Spaces become &nbsp; because Html.fromHtml collapses ordinary whitespace. The nickname keeps
	 * its spacing as non-breaking spaces. sendMessage matches the typed text against this exact
	 * string, so the two must stay in step.
	 */
	public Spanned setEditTextTag(ToUser toUser){
		// htmlEncode runs first so that markup in a nickname is escaped, while the &nbsp; entities
		// added afterwards stay unescaped.
		String nickname = TextUtils.htmlEncode(toUser.nickName).replace(" ", "&nbsp;");
		String s = "对 <font color='#E92D6F'>" + nickname +
				"</font> ";
		// The result shows the nickname as a colored span; its plain text and length are what
		// sendMessage and ChatInputListener compare against.
		Spanned html = Html.fromHtml(s + "说："); 
		return html;
	}
	
	/**
	 * Both are nulled together, since sendMessage checks toUser and then reads tag.
	 */
	private void clearToUser(){
		toUser = null;
		tag = null;
	}
	
}
