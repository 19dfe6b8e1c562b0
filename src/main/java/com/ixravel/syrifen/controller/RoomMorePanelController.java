/*
 * Drives the room's extra features: the function popup menu, the share popup, a four-tab rank
 * panel with a top-three header, the gold treasure box countdown, and a periodic swap between the
 * name and distance displays. Most work starts in onReceiveEvent, which takes string keys, reads
 * data held by the room's MORE module (AnchorModule) and updates views; a Function key instead
 * records the selected function. The event handlers use objects that initView creates, such as
 * loadingDialog, functionAdapter and the panel views. The function popup is built by setFunctions
 * through initPopupMenu. The small listener classes in this package keep a reference to the
 * controller and read its package-private fields directly. Each "100MILLISECOND" event is one
 * tick: ten ticks take one second off the box countdown, and 150 ticks flip the distance display.
 */
package com.ixravel.syrifen.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AnchorHomeActivity;
import com.ixravel.syrifen.activities.DailyTasksActivity;
import com.ixravel.syrifen.activities.OneShopActivity;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.activities.SicBoGameActivity;
import com.ixravel.syrifen.adapter.BangUserAdapter;
import com.ixravel.syrifen.adapter.FunctionAdapter2;
import com.ixravel.syrifen.callbacks.SicBoGameController;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.chat.AnchorModule;
import com.ixravel.syrifen.chat.ChatModule2;
import com.ixravel.syrifen.chat.GiftController;
import com.ixravel.syrifen.entity.BangUser;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.Function;
import com.ixravel.syrifen.events.PanelType;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ShareHelper;
import com.ixravel.syrifen.tools.TimeFormatter;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.GiftAnimationDialog;
import com.syrifen.view.GiftWaitDialog;
import com.syrifen.view.LoadingDialog;

import java.util.List;

/**
 * Also acts as the click listener for the more button and the share entries, and as the
 * checked-change listener for the rank tabs.
 */
public class RoomMorePanelController extends BaseController<PhoneBaseRoomActivity> implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private ListView functionListView;
	/**
	 * Shown while a rank or box request is pending. The click listeners show it, and the result
	 * handlers here dismiss it; each one checks isShowing first.
	 */
	LoadingDialog loadingDialog;
	private View headerView;
	/**
	 * Root of the rank panel, inflated in initPanel. GongxbClickListener attaches it to the
	 * activity surface and removeOverlay detaches it.
	 */
	View panelView;
	
	/**
	 * Its four tabs map to rank type and size pairs in onCheckedChanged.
	 */
	RadioGroup tabGroup;
	private RadioButton tabRadioOne;
	private RadioButton tabRadioTwo;
	private RadioButton tabRadioThree;
	private RadioButton tabRadioFour;

	private ImageButton closeButton;
	private TextView popularityText;
	private TextView fansText;
	private TextView openedText;

	private CircleImageView headImage1;
	private CircleImageView headImage2;
	private CircleImageView headImage3;

	/**
	 * True while panelView is attached to the surface, so removeOverlay removes it at most once
	 * per opening.
	 */
	boolean panelShown = false;

	/**
	 * Adapter for the rank rows under the header; it holds the module's bangUsers list and is
	 * refreshed by the rank events.
	 */
	private BangUserAdapter functionAdapter;
	private TextView nickText1;
	private TextView totalText1;

	private TextView nickText2;
	private TextView totalText2;

	private TextView nickText3;
	private TextView totalText3;

	private ImageLoader imageLoader;
	
	private CircleImageView funcIconView;
	/**
	 * Set from an event whose key is a Function; FunctionClickListener and checkSicBoTip read it.
	 */
	Function selectedFunction;

	/**
	 * Used to post the sic bo tip hider 3000 ms after the tip is shown.
	 */
	private Handler handler = new Handler();
	/**
	 * Flipped every 150 ticks; true shows the distance layout and false shows the name layout.
	 */
	private boolean distanceMode = false;
	/**
	 * Counts ticks after roomJoined is set, in audience rooms only; it resets when it reaches 150.
	 */
	private int tickCount = 0;
	private PopupWindow functionPopup;
	private View functionMenuView;
	private View functionItemView;
	/**
	 * Set by onEnterRoom; the distance toggle stays off until then.
	 */
	private boolean roomJoined = false;
	/**
	 * Counts ticks within the current countdown second, from 0 up to 10, and is reset whenever a
	 * box result arrives.
	 */
	private int stayCounter;
	/**
	 * Seconds left before the box can be opened; it is loaded from the reward config or from the
	 * module's diceCount.
	 */
	private int coinCountdown;
	private String countdownText = "0:00";
	/**
	 * True once the countdown has run out, or when sessionCount is below 1. Ticking stops while it
	 * is true, and GoldBoxClickListener then requests room status instead of showing a toast.
	 */
	boolean boxExpired = false;
	/**
	 * Stays false until setupGoldBox has run in an audience room; tickGoldBox ignores ticks before
	 * that.
	 */
	private boolean goldBoxReady = false;
	DisplayImageOptions imageOptions;
	/**
	 * The filtered list shown in the function popup; its size also sets the popup's vertical
	 * offset in onClick.
	 */
	List<Function> functions;

	/**
	 * Created only in audience rooms by initSharePopup, so it is null in other rooms; onClick
	 * checks sharePopup for null.
	 */
	View shareMenuView;
	PopupWindow sharePopup;
	/**
	 * 填充榜单前三名的头部信息
	 * @param bangUsers
	 * @param invisible
	 *
	 */
	private void updateHeadBangs(List<BangUser> bangUsers,boolean invisible) {
		// Host stats from the MORE module fill the header before the top-three slots.
		openedText.setText("已开播："+ TimeFormatter.formatLiveDuration(getMoreManager().getPublicTime()));
		popularityText.setText("魅力数："+getMoreManager().getCharmExp());
		fansText.setText("粉丝数："+getMoreManager().getFansExp());
		imageLoader = ImageLoader.getInstance();
		
		// The three slots follow the same steps. A slot with a user gets that user's avatar,
		// nickname and shortened total. A slot without one gets the default image, the placeholder
		// nickname "虚位以待", its total block set to GONE and a listener cleared.
		if (bangUsers.size() >= 1) {
			ChatUser user = bangUsers.get(0).userdata;
			imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()), headImage1, imageOptions);
			nickText1.setText(user.getNickName());
			// A total with fewer than 4 characters displays as empty. For example, "1250000"
			// displays "125".
			String oldValue=bangUsers.get(0).total;
			//去掉末尾4位
			totalText1.setText(oldValue.substring(0, Math.max(0, oldValue.length()-4)));
			// When invisible is true (the ADDALLBANG case), the total block becomes INVISIBLE and
			// keeps its space, unlike the GONE used for an empty slot.
			if (invisible) {
				headerView.findViewById(R.id.include3).setVisibility(View.INVISIBLE);
			}else {
				headerView.findViewById(R.id.include3).setVisibility(View.VISIBLE);
			}
		} else {
			// The header views are reused on every tab load, so an empty slot must reset the
			// avatar and nickname left from an earlier, longer list.
			headImage1.setImageResource(R.drawable.background_usercentergender1);
			nickText1.setText("虚位以待");
			//数字和名字都隐藏了
			headerView.findViewById(R.id.include3).setVisibility(View.GONE);
			headerView.findViewById(R.id.include1).setOnClickListener(null);
		}
		// Second slot: total block include2, listener cleared on include6.
		if (bangUsers.size() >= 2) {

			ChatUser user = bangUsers.get(1).userdata;
			imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()), headImage2, imageOptions);
			nickText2.setText(user.getNickName());
			String oldValue=bangUsers.get(1).total;
			//去掉末尾4位
			totalText2.setText(oldValue.substring(0, Math.max(0, oldValue.length()-4)));
			if (invisible) {
				headerView.findViewById(R.id.include2).setVisibility(View.INVISIBLE);
			}else {
				headerView.findViewById(R.id.include2).setVisibility(View.VISIBLE);
			}
		} else {
			headImage2.setImageResource(R.drawable.background_usercentergender1);
			nickText2.setText("虚位以待");
			//数字和名字都隐藏了
			headerView.findViewById(R.id.include2).setVisibility(View.GONE);
			headerView.findViewById(R.id.include6).setOnClickListener(null);
			
		}
		// Third slot: total block include33, listener cleared on include66.
		if (bangUsers.size() >= 3) {
			ChatUser user = bangUsers.get(2).userdata;
			imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()), headImage3, imageOptions);
			nickText3.setText(user.getNickName());
			String oldValue=bangUsers.get(2).total;
			//去掉末尾4位
			totalText3.setText(oldValue.substring(0, Math.max(0, oldValue.length()-4)));
			if (invisible) {
				headerView.findViewById(R.id.include33).setVisibility(View.INVISIBLE);
			}else {
				headerView.findViewById(R.id.include33).setVisibility(View.VISIBLE);
			}
		} else {
			headImage3.setImageResource(R.drawable.background_usercentergender1);
			nickText3.setText("虚位以待");
			//数字和名字都隐藏了
			headerView.findViewById(R.id.include33).setVisibility(View.GONE);
			headerView.findViewById(R.id.include66).setOnClickListener(null);
		}

	}

	/**
	 * Returns null when mRoomManage is not set. Most callers here use the result without a null
	 * check, so they need mRoomManage to be present.
	 */
	final AnchorModule getMoreManager() {
		if (getActivity().mRoomManage != null) {
			return (AnchorModule) getActivity().mRoomManage.getModule(PanelType.MORE);
		}
		return null;
	}

	/**
	 * Unlike the MORE module, the gift and chat modules are null-checked wherever they are used.
	 */
	private GiftController getGiftManager() {
		if (getActivity().mRoomManage != null) {
			return (GiftController) getActivity().mRoomManage.getModule(PanelType.GIFT);
		}
		return null;
	}

	private ChatModule2 getChatManager() {
		if (getActivity().mRoomManage != null) {
			return (ChatModule2) getActivity().mRoomManage.getModule(PanelType.CHAT);
		}
		return null;
	}

	/**
	 * Only in audience rooms: when the game state is 3 and the selected function id is 15 (the id
	 * that onFunctionClicked uses for the sic bo game), it shows the tip and hides it again with
	 * SicBoTipHider after 3000 ms.
	 */
	private void checkSicBoTip() {
		if (getActivity() instanceof PhoneAudienceRoomActivity) {
			if (SicBoGameController.getInstance().gameState == 3&&selectedFunction!=null&&selectedFunction.funcId==15) {
				getActivity().mImageViewSicBoTip.setVisibility(View.VISIBLE);
				handler.postDelayed(new SicBoTipHider(this), 3000);
			}
		}
	}

	private void setupListView() {
		// The adapter holds the module's bangUsers list itself.
		functionAdapter = new BangUserAdapter(getActivity(), getMoreManager().bangUsers);
		// The header is added before setAdapter, which ListView required before API 19, and the
		// false makes the header rows non-selectable.
		functionListView.addHeaderView(headerView, null, false);
		functionListView.setAdapter(functionAdapter);
		tabGroup.setOnCheckedChangeListener(this);
		closeButton.setOnClickListener(new TipCloseClickListener(this));
	}

	private void initPanel() {
		// Inflating with a null parent drops the root's layout attributes from the XML, so
		// match-parent params are set in code.
		panelView = getActivity().getLayoutInflater().inflate(R.layout.panel_rank, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		panelView.setLayoutParams(layoutParams);
		functionListView = (ListView) panelView.findViewById(R.id.listView1);
		tabGroup = (RadioGroup) panelView.findViewById(R.id.radioGroup1);
		closeButton = (ImageButton) panelView.findViewById(R.id.imageButtonClose);
		tabRadioOne = (RadioButton) panelView.findViewById(R.id.radio0);
		tabRadioTwo = (RadioButton) panelView.findViewById(R.id.radio1);
		tabRadioThree = (RadioButton) panelView.findViewById(R.id.radio2);
		tabRadioFour = (RadioButton) panelView.findViewById(R.id.radio3);

		// Must run before setupListView, which adds headerView to the list.
		initHeadViews();
		setupListView();
	}

	private void initHeadViews() {
		headerView = getActivity().getLayoutInflater().inflate(R.layout.listview_bangheader, null);
		popularityText = (TextView) headerView.findViewById(R.id.popularity_text);
		fansText = (TextView) headerView.findViewById(R.id.fansamount_text);
		openedText = (TextView) headerView.findViewById(R.id.opened_text);
		headImage1 = (CircleImageView) headerView.findViewById(R.id.bang_headimg1);
		nickText1 = (TextView) headerView.findViewById(R.id.bang_nick1);
		totalText1 = (TextView) headerView.findViewById(R.id.bang_total1);
		headImage2 = (CircleImageView) headerView.findViewById(R.id.bang_headimg2);
		nickText2 = (TextView) headerView.findViewById(R.id.bang_nick2);
		totalText2 = (TextView) headerView.findViewById(R.id.bang_total2);
		headImage3 = (CircleImageView) headerView.findViewById(R.id.bang_headimg3);
		nickText3 = (TextView) headerView.findViewById(R.id.bang_nick3);
		totalText3 = (TextView) headerView.findViewById(R.id.bang_total3);
	}

	/**
	 * Called only for audience rooms when ENTEROOMOK arrives. It hides the distance layout, starts
	 * location updates and sets roomJoined, which starts the distance toggle counter.
	 */
	public void onEnterRoom(){
		getActivity().mLinearLayoutDistance.setVisibility(View.INVISIBLE);
		getMoreManager().startLocationUpdates(getActivity());
		roomJoined = true;
	}
	/**
	 * 功能按钮被点击时被调用
	 */
	public void onFunctionClicked(int id){
		// functionPopup must already have been built by setFunctions through initPopupMenu.
		if (functionPopup.isShowing()) {
			functionPopup.dismiss();
		}
		
		Intent intent;
		// Every case except 14 goes ahead only when checkLogin returns true. Case 12 does nothing
		// after the check, and any other id is ignored.
		switch (id) {
		case 1:
			//每日任务
			if (AccountManager.getInstance().checkLogin(getActivity())) {
				intent = new Intent(getActivity(),DailyTasksActivity.class);
				getActivity().startActivity(intent);
			}
			
			break;
		case 11:
			if (AccountManager.getInstance().checkLogin(getActivity())) {
				intent = new Intent(getActivity(),OneShopActivity.class);
				getActivity().startActivity(intent);
			}
			break;
			
		case 12:
			if (AccountManager.getInstance().checkLogin(getActivity())) {
				
			}
			break;
		case 14:
			//个人主页
			
			Intent homeIntent=new Intent(getActivity(), AnchorHomeActivity.class);
			// Unlike the other cases, this one needs no login. The activity is started for result
			// with request code LOGIN_TO_ROOM.
			homeIntent.putExtra("uid", getMoreManager().roomHoster.userId);
			getActivity().startActivityForResult(homeIntent, PhoneBaseRoomActivity.LOGIN_TO_ROOM);
			
			break;
			
		case 15:
			//骰子
			if (AccountManager.getInstance().checkLogin(getActivity())) {
				// Passes the current room id and 2 to the sic bo game launcher.
				SicBoGameActivity.start(getActivity(), getMoreManager().liveRoomInfo.roomId, 2);
			}
			break;
		default:
			break;
		}
		
		
	}
	public void setFunctions(List<Function> functions) {
		this.functions=functions;
		// Removes items from the passed list itself, in three passes: isHide == 1, then funcId 13,
		// then funcId 12. After each removal i-- keeps the index on the item that shifted down;
		// for [hidden A, hidden B, C], A is removed at i = 0, i returns to 0 and B is checked
		// next. A null list skips filtering, but the popup is still built.
		if (functions!=null) {
			//去掉隐藏的功能以及13、12号功能
			for (int i = 0; i < functions.size(); i++) {
				if (functions.get(i).isHide==1) {
					functions.remove(i);
					i--;
				}
			}
			for (int i = 0; i < functions.size(); i++) {
				if (functions.get(i).funcId==13) {
					functions.remove(i);
					i--;
				}
			}
			for (int i = 0; i < functions.size(); i++) {
				if (functions.get(i).funcId==12) {
					functions.remove(i);
					i--;
				}
			}
		}
		
		
		initPopupMenu();
	}

	public void changeDistance() {
		System.out.println("changeDistance");
		// A null status is replaced with "未知" ("unknown") before it is shown.
		if (getMoreManager().statusText==null) {
			getMoreManager().statusText="未知";
		}
		if (distanceMode) {
			getActivity().mLinearLayoutDistance.setVisibility(View.VISIBLE);
			getActivity().mLinearLayoutName.setVisibility(View.INVISIBLE);
			getActivity().mTextViewDestance.setText(""+getMoreManager().statusText);
		} else {
			getActivity().mLinearLayoutName.setVisibility(View.VISIBLE);
			getActivity().mLinearLayoutDistance.setVisibility(View.INVISIBLE);
		}
	}

	public void setFaceVisibility(int visibility) {
		// The icon view exists only in audience rooms, so it is null elsewhere.
		if (funcIconView!=null) {
			funcIconView.setVisibility(visibility);
		}
		
	}
	
	public void setupGoldBox() {
		// Only in audience rooms. When the reward box flag is 1, the countdown is loaded from the
		// reward config and the box is shown. A sessionCount below 1 marks the box openable at
		// once and hides the timer; otherwise the box is hidden. goldBoxReady is set in both
		// branches.
		if (getActivity() instanceof PhoneAudienceRoomActivity) {
			if (getMoreManager().liveRoomInfo.activity.getRewardBox() == 1) {
				coinCountdown = getMoreManager().liveRoomInfo.rewardConfig.getGetCoinTime();
				getActivity().goldBox.setVisibility(View.VISIBLE);
				if (getMoreManager().sessionCount < 1) {
					boxExpired = true;
					getActivity().goldBoxText.setVisibility(View.INVISIBLE);
				}
				getActivity().goldBox.setOnClickListener(new GoldBoxClickListener(this));
			} else {
				getActivity().goldBox.setVisibility(View.GONE);
			}
			goldBoxReady = true;
		}
	}

	/**
	 * 每100毫秒
	 */
	public void tickGoldBox() {
		
		// Ten ticks make one second. For example, 65 becomes 64 and shows "1:04", and 5 becomes
		// "0:05". When the value after decrement is 0 it shows "0:00"; only the next second, at
		// -1, expires the box and switches to the opened image.
		if (getActivity() instanceof PhoneAudienceRoomActivity && !boxExpired && goldBoxReady) {
			stayCounter++;
			if (stayCounter == 10) {
				stayCounter = 0;
				coinCountdown--;
				if (coinCountdown >= 0) {
					countdownText = coinCountdown / 60 + ":";
					if (coinCountdown % 60 < 10) {
						countdownText += ("0" + coinCountdown % 60);
					} else {
						countdownText += (coinCountdown % 60);
					}
					getActivity().goldBoxText.setVisibility(View.VISIBLE);
					getActivity().goldBoxText.setText(countdownText + "");
				} else {
					boxExpired = true;
					getActivity().goldBoxText.setVisibility(View.INVISIBLE);
					//0:00时设置打开图片
					getActivity().goldBoxImg.setImageResource(R.drawable.audi_ico_box_01);
				}
			}
		}
	}
	/**
	 * 领取宝箱礼物成功
	 */
	public void showGetBoxGift() {
		// Handles a successful claim. The reward title comes from lastMessage. followCount picks
		// the image: 1 and 5 use local drawables, and 2 to 4 load a URL built from lastNotice. The
		// countdown then restarts from the reward config with the closed box image and boxExpired
		// set to false.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		stayCounter = 0;
		GiftWaitDialog animationDialog=new GiftWaitDialog(getActivity());
		animationDialog.setCanceledOnTouchOutside(false);
		animationDialog.show();
		animationDialog.setTitle(getMoreManager().lastMessage);
		switch (getMoreManager().followCount) {
		case 1:
			animationDialog.getImageView().setImageResource(R.drawable.treasure_reward_type1);
			break;
		case 2:
			Glide.with(getActivity()).load(ApiUrls.GIFT_ICON_URL + getMoreManager().lastNotice + ".png").into(animationDialog.getImageView());
			break;
		case 3:
			Glide.with(getActivity()).load(ApiUrls.BOX_REWARD_TYPE3_URL + getMoreManager().lastNotice + ".png").into(animationDialog.getImageView());
			break;
		case 4:
			Glide.with(getActivity()).load(ApiUrls.BOX_REWARD_TYPE4_URL + getMoreManager().lastNotice + ".png").into(animationDialog.getImageView());
			break;
		case 5:
			animationDialog.getImageView().setImageResource(R.drawable.audi_icon_gift_06);
			break;
		default:
			break;
		}
		animationDialog.setHint(getMoreManager().lastUserName);
		coinCountdown = getMoreManager().liveRoomInfo.rewardConfig.getGetCoinTime();
		getActivity().goldBoxImg.setImageResource(R.drawable.audi_ico_box_02);
		//领取盒子后，礼物发生了变化，需要手动调用
		if (getGiftManager()!=null) {
			getGiftManager().loadGiftLists();
		}
		
		boxExpired = false;
	}
	/**
	 * 今日宝箱开启次数不足
	 */
	public void showBoxLeftOver() {
		// The title says the box has no openings left today. boxExpired stays true, so the next
		// tap requests room status again.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		stayCounter = 0;
		GiftWaitDialog animationDialog=new GiftWaitDialog(getActivity());
		animationDialog.setCanceledOnTouchOutside(false);
		animationDialog.show();
		animationDialog.hideContent();
		animationDialog.setTitle("今日宝箱开启次数不足");
		Glide.with(getActivity()).load(R.drawable.hxicongghj4).into(animationDialog.getImageView());
		getActivity().goldBoxImg.setImageResource(R.drawable.audi_ico_box_02);
	}
	/**
	 * 时间还没到
	 */
	public void showLeftTime() {
		// Shows a toast saying time is not up and the timer continues. The countdown restarts from
		// the module's diceCount, and clearing boxExpired lets tickGoldBox run again.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		stayCounter = 0;
		ToastHelper helper = new ToastHelper(getActivity(), "时间还没到，继续计时。。。");
		helper.show();
		coinCountdown = getMoreManager().diceCount;
		//然后继续运行
		boxExpired = false;
	}
	/**
	 * 初始化功能菜单
	 */
	public void initPopupMenu(){
		
		// Builds a new popup on each call. functionItemView is inflated only so onClick can
		// measure one row's height.
		functionMenuView = getActivity().getLayoutInflater().inflate(R.layout.layout_feature_menu, null);
		functionItemView = getActivity().getLayoutInflater().inflate(R.layout.item_feature_menu, null);
        // The true argument makes the popup focusable, and the background drawable lets touches
        // outside it dismiss it.
        functionPopup = new PopupWindow(functionMenuView, 
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        functionPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.broadcast_background_inputbox));
        
        ListView listView=(ListView) functionMenuView.findViewById(R.id.feature_menu_list);
        listView.setAdapter(new FunctionAdapter2(functions, getActivity()));
        listView.setOnItemClickListener(new FunctionItemClickListener(this));
	}
	public void initSharePopup(){
		shareMenuView = getActivity().getLayoutInflater().inflate(R.layout.layout_share_view, null);
        sharePopup = new PopupWindow(shareMenuView, 
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.broadcast_background_inputbox));
        
        // Each share entry in the popup is sent to this controller's onClick.
        shareMenuView.findViewById(R.id.layoutRenren).setOnClickListener(this);
        shareMenuView.findViewById(R.id.layoutQzone).setOnClickListener(this);
        shareMenuView.findViewById(R.id.layoutWeibo).setOnClickListener(this);
        shareMenuView.findViewById(R.id.layoutPengyouquan).setOnClickListener(this);
        shareMenuView.findViewById(R.id.layoutWeixin).setOnClickListener(this);
	}
	@Override
	public void initView() {
		// RGB_565 uses two bytes per pixel instead of four; images are cached in memory and on
		// disk.
		imageOptions = new DisplayImageOptions.Builder().considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme);
		
		//聊天界面显示当前功能按钮的图片
		if (getActivity() instanceof PhoneAudienceRoomActivity){
			funcIconView = (CircleImageView) getActivity().findViewById(R.id.mImageViewFcActionIcon);
			funcIconView.setOnClickListener(new FunctionClickListener(this));
		}
		getActivity().mButtonMore.setOnClickListener(this);
		//只有观众可以分享
		if (getActivity() instanceof PhoneAudienceRoomActivity) {
			getActivity().findViewById(R.id.layoutQzone).setOnClickListener(this);
			getActivity().findViewById(R.id.layoutRenren).setOnClickListener(this);
			getActivity().findViewById(R.id.layoutWeibo).setOnClickListener(this);
			getActivity().findViewById(R.id.layoutPengyouquan).setOnClickListener(this);
			getActivity().findViewById(R.id.layoutWeixin).setOnClickListener(this);
			initSharePopup();
		}
		if (getActivity() instanceof PhoneAudienceRoomActivity) {
			getActivity().mButtonShare.setOnClickListener(new ShareClickListener(this));
		}
		
		// Must come before the panelView listener below, since initPanel creates panelView.
		initPanel();
		getActivity().audience_gongxb.setOnClickListener(new GongxbClickListener(this));
		panelView.setOnClickListener(new EmptyClickListener2(this));
	}

	public boolean removeOverlay() {
		// The return value tells the caller whether a panel was removed.
		if (panelShown) {
			// 移除遮罩
			getActivity().surface.removeView(panelView);
			panelShown = false;
			return true;
		}
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab to request: radio0 asks for type "4" with "10" entries, radio1 "5"/"10", radio2
		// "2"/"10" and radio3 "3"/"30".
		switch (checkedId) {
		case R.id.radio0:
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			getMoreManager().loadBangRank("4", "10");
			break;
		case R.id.radio1:
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			getMoreManager().loadBangRank("5", "10");
			break;
		case R.id.radio2:
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			getMoreManager().loadBangRank("2", "10");
			break;
		case R.id.radio3:
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			getMoreManager().loadBangRank("3", "30");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// 分享弹窗只在观众端创建
		if (sharePopup != null && sharePopup.isShowing()) {
			// Any click handled here closes an open share popup first, including taps on the share
			// entries themselves.
			sharePopup.dismiss();
		}
		switch (v.getId()) {
		
		case R.id.more:
			int[] location = new int[2];
			// If setFunctions has not built the menu or has no list, the more button does nothing.
			if (functionPopup == null || functions == null) {
				break;
			}
			getActivity().mButtonMore.getLocationInWindow(location);
			functionMenuView.measure(0, 0);
			functionItemView.measure(0, 0);
			// The menu is centred over the button and moved 4 px right, then lifted by one
			// measured row height per function plus half the button height. For example, a button
			// at (600, 1700) of size 80×80, a menu width of 200, a row height of 50 and 3
			// functions give x = 600 − 100 + 40 + 4 = 544 and y = 1700 − (150 + 40) = 1510.
			functionPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-functionMenuView.getMeasuredWidth()/2+getActivity().mButtonMore.getMeasuredWidth()/2+4, location[1]-(functionItemView.getMeasuredHeight()*functions.size()+getActivity().mButtonMore.getMeasuredHeight()/2));
			break;
		case R.id.layoutQzone:
			ShareHelper.shareToPlatformWithCallback(false, "QZone", "qzone",getMoreManager().roomHoster, getMoreManager().liveRoomInfo.poster, getActivity(), shareListener);
			break;
		case R.id.layoutRenren:
			ShareHelper.shareToPlatformWithCallback(false, "QQ", "qq",getMoreManager().roomHoster, getMoreManager().liveRoomInfo.poster, getActivity(), shareListener);
			break;
		case R.id.layoutWeibo:
			ShareHelper.shareToPlatformWithCallback(true, "SinaWeibo", "sinaweibo",getMoreManager().roomHoster, getMoreManager().liveRoomInfo.poster, getActivity(), shareListener);
			break;
		case R.id.layoutPengyouquan:
			ShareHelper.shareToPlatformWithCallback(true, "WechatMoments", "weixin",getMoreManager().roomHoster, getMoreManager().liveRoomInfo.poster, getActivity(), shareListener);
			break;
		case R.id.layoutWeixin:
			ShareHelper.shareToPlatformWithCallback(true, "Wechat", "weixin",getMoreManager().roomHoster, getMoreManager().liveRoomInfo.poster, getActivity(), shareListener);
			break;
		default:
			break;
		}

	}
	/**
	 * Built when the controller is constructed and passed to every share call in onClick.
	 */
	public PlatformActionListener shareListener=new ShareActionListener2(this);

	@Override
	public void onReceiveEvent(EventSource source, Object key) {
		// String keys choose an action. Any other key that is a Function becomes the selection,
		// and other key types are ignored.
		if (key instanceof String) {
			switch ((String) key) {
				case "ENTEROOMOK":
					if (getActivity() instanceof PhoneAudienceRoomActivity) {
						onEnterRoom();
					}
					getMoreManager().loadAnchorInfo();
					break;
				case "BOXSTATEOK":
					setupGoldBox();
					break;
				// ADDBANGHEAD and ADDALLBANG differ only in the flag: false shows the top-three
				// totals, and true makes them INVISIBLE; the same flag goes to the adapter.
				case "ADDBANGHEAD":// FILL THE HEAD
					updateHeadBangs(getMoreManager().bangUsers,false);
					functionAdapter.setDataHidingFooter(getMoreManager().bangUsers,false);
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
				case "ADDALLBANG":
					updateHeadBangs(getMoreManager().bangUsers,true);
					functionAdapter.setDataHidingFooter(getMoreManager().bangUsers,true);
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
				case "functions":
					setFunctions(getMoreManager().getFunctions());
					break;
				case "100MILLISECOND":
					tickGoldBox();
					if (getActivity() instanceof PhoneAudienceRoomActivity&&roomJoined) {
						tickCount++;
						// With one tick every 100 ms, 150 ticks switch between name and distance
						// every 15 seconds.
						if (tickCount == 150) {
							tickCount = 0;
							distanceMode = !distanceMode;
							changeDistance();
						}
					}
					break;
				case "SHOWSICBOTIP":
					checkSicBoTip();
					break;
				case "SHAREGETGIFT":
					String reward = getMoreManager().lastTip;
					GiftAnimationDialog animationDialog = new GiftAnimationDialog(getActivity());
					// Integer.valueOf throws NumberFormatException if lastEvent is not a decimal
					// number.
					animationDialog.showReward(ApiUrls.GIFT_ICON_URL + reward + ".png", Integer.valueOf(getMoreManager().lastEvent));
					if (getGiftManager() != null) {
						getGiftManager().loadGiftLists();
					}
					if (getChatManager()!=null) {
						getChatManager().sendShareBackMessage(getMoreManager().rankTypeText);
					}
					break;
					
				//这些和盒子相关
				case "GETBOXGIFTOK":
					showGetBoxGift();
					break;
				case "BOXLEFTOVER":
					showBoxLeftOver();
					break;
				case "HAVELEFTTIME":
					showLeftTime();
					break;

				case "MOREGETDISTANCESUCC":
				default:
					break;
			}
		} else if (key instanceof Function) {
			// instanceof is false for null, so selectedFunction is non-null here; the icon URL is
			// built from its configName.
			selectedFunction = (Function) key;
			if (selectedFunction != null && funcIconView != null) {
				System.out.println("funticon");
				ImageLoader.getInstance().displayImage(ApiUrls.FUNCTION_ICON_URL + selectedFunction.configName + ".png", funcIconView, imageOptions);
			}
		}
	}
}
