/*
 * Drives the sic bo game screen. Events from a publisher arrive in onReceiveEvent, which switches
 * on their type to update the activity's labels, dialogs, dice table and bet areas. Button clicks
 * and the auto-start checkbox become requests on the SicBoGameService singleton. That service
 * holds the shared state read here: game info, current gold, countdown values, last result and
 * game status. The show* helpers switch which control group is visible, the set*Enable helpers set
 * enabled state with half alpha, and a Handler posts the delayed result-dialog show and dismiss.
 * initView must run before any clicks are delivered.
 */
package com.ixravel.syrifen.controller;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.SicBoGameActivity;
import com.ixravel.syrifen.customservice.SicBoGameService;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.BankerInfo;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoGameInfo;
import com.ixravel.syrifen.entity.SicBoGameResult;
import com.ixravel.syrifen.entity.SicBoPlayerBetInfo;
import com.ixravel.syrifen.entity.SicBoStakeRes;
import com.ixravel.syrifen.entity.StackInfo;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.tools.MyToast;
import com.syrifen.view.LargeSicboBetView;

import org.json.JSONObject;

/**
 * SicBoGameActivity的控制器
 */
public class SicBoActivityControler extends ActivityControler implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private static final String TAG = SicBoActivityControler.class.getSimpleName();
	
	/**
	 * Toggled by the close button; showExitLayoutByFlag maps true to VISIBLE and false to GONE for
	 * the exit layout.
	 */
	private boolean isShowExitLayout = false;
	/**
	 * A no-argument Handler is bound to the constructing thread's looper; the two dialog runnables
	 * below are posted on it after the dice open.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Shows the activity's managed dialog id 1 one second after the dice open. The activity may be
	 * gone by then, so it checks for null and discards any exception from showDialog.
	 */
	private Runnable delayDialogShow = new Runnable() {

		@Override
		public void run() {
			try {
				if(getActivity()!=null){
					getActivity().showDialog(1);
				}
				
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Dismisses managed dialog id 1 only while the result dialog exists and is showing, so it does
	 * nothing if the dialog was already closed.
	 */
	public Runnable delayDialogDismiss = new Runnable() {

		@Override
		public void run() {
			if (getActivity()!= null && getActivity().mResultDialog != null && getActivity().mResultDialog.isShowing()) {
				getActivity().dismissDialog(1);
			}
		}
	};
	/**
	 * Guards arrowShow so the float animation starts once per visible period; arrowDisMiss resets
	 * it so the next countdown starts the animation again.
	 */
	private boolean isAnimationRuning = false;
	private static final int START_COUNTDOWN = 1;
	private static final int OPEN_COUNTDOWN = 2;
	
	@Override
	public void onReceiveEvent(EventPublisher sender, Object object) {

		// The publisher must send SicBoEvent objects here; any other type fails this cast.
		SicBoEvent event = (SicBoEvent) object;

		SicBoGameActivity activity = getActivity();
		
		switch (event.eventType) {
		case CMD_USERKICK:// 用户被踢出
			LivingRoomMessage("您已被管理员\n从直播房间中踢出！");
			
			break;
		case CMD_SHOWLASTRESULT://上局结果返回
			// The previous round's result comes in the event data; mode 2 is the same mode the
			// last-result button passes to notifyResultData.
			SicBoStakeRes lastResult = (SicBoStakeRes) event.data;
			activity.mResultDialog.notifyResultData(2, lastResult);
			activity.mResultDialog.show();
			
			break;
		case CMD_UPDATA_BANKERCASH://庄家金额更新
			activity.mTextViewBankerGold.setText("$"+SicBoGameService.getInstance().getGameInfo().getDeclarerInfo().getCash());
			break;
		case CMD_START_LOADING:
			activity.mLoadingDialog.show();
			break;
		case CMD_CURRENTPLAYER_GOLD_CHANGE:
			activity.mTextViewSelfGold.setText("$"+SicBoGameService.getInstance().mCurrentPlayerGold);
			break;
		case CMD_END_LOADING:
			activity.mLoadingDialog.dismiss();
			break;
		case CMD_ROBCOUNTDOWN:
			robCountDown();
			break;
		case CMD_START_COUNTDOWN:
			onStartCountDown();
			
			break;
		case CMD_OPEN_COUNTDOWN:
			onOpenCountDown();
			break;
		case CMD_OPENDICE://开奖
			SicBoGameResult result = (SicBoGameResult) event.data;
			// The dice points go to the table first, then checkWinBlock marks the winning areas
			// and refreshes every bet view, and then the lid animates away to reveal them.
			activity.mGameDiceTable.resetViewByDiceBean(result.getPoints());
			checkWinBlock(result);
			showDices();
			activity.mResultDialog.notifyResultData(1, result.getStakeResList());
			
			// 1s 后显示结果图，4s 后关闭
			mHandler.postDelayed(delayDialogShow, 1000);
			mHandler.postDelayed(delayDialogDismiss, 4 * 1000);
			// After the dice open, the banker's start button becomes usable again and the chip
			// buttons are greyed out until the next bet phase.
			setStartGameEnable(true);
			setBetLayoutEnable(false);
			break;
		case CMD_TOAST_MSG:
			// Toasts show only while the service status is 1; btn_simple sets it to 2 and btn_exit
			// sets it to 3 before finishing.
			if (SicBoGameService.getInstance().mCurrentGameStatus == 1) {
				new MyToast(getActivity(), (String)event.data).show();
			}
			
			break;
		case CMD_AUTOSTARTCHANGE://自动开局状态改变
			boolean ischeck = (Boolean)event.data;
			// setChecked triggers onCheckedChanged, which forwards the state to
			// changeAutoStartStatus. This comparison skips updates that would not change anything.
			if(activity.mCheckBoxAutoStart.isChecked()!=ischeck){
				activity.mCheckBoxAutoStart.setChecked(ischeck);
			}
			
			break;
		case CMD_PLAYERNOTBEBANKER:
			// With no banker, the labels become an empty amount and a bare colon, the same as
			// loadGameInfo's no-banker branch.
			activity.mTextViewBankerGold.setText("");
			activity.mTextViewBankerName.setText(":");
			//显示上庄界面
			showBeBanker();
			break;
		case CMD_BEGINBET://开始下注
			// A new betting round resets the start button and arrow, refreshes the round number,
			// closes the lid and shakes the table. It then clears all bet views and disables the
			// start button.
			getActivity().mSicBoCustomButton.resetView();
			arrowDisMiss();
			changeGameNum();
			hideDices();
			shakeDices();
			// Only non-bankers get the bet layout with enabled chip buttons; the banker keeps
			// whatever controls were already showing.
			if (!SicBoGameService.getInstance().isBanker(AppData.uid)) {
				//显示下注界面
				showBetLayout();
				setBetLayoutEnable(true);
			}
			activity.mTextViewAllGold
			.setText(String.valueOf(SicBoGameService.getInstance()
					.getGameInfo().getCashSum()));
			resetBetView();
			setStartGameEnable(false);
			
			break;
		case CMD_STARTBET:
			// The banker gets an enabled start button plus the auto-start checkbox, while other
			// players see the bet layout with its chips disabled.
			if (SicBoGameService.getInstance().isBanker(AppData.uid)) {
				setStartGameEnable(true);
				showStartGame();
			}else{
				showBetLayout();
				setBetLayoutEnable(false);
			}
			
			break;
		case CMD_PLAYBEBANKER://上庄
			
			BankerInfo banker = SicBoGameService.getInstance().getGameInfo().getDeclarerInfo();
			activity.mTextViewBankerGold.setText("$"+banker.getCash());
			activity.mTextViewBankerName.setText(banker.getNickName() + ":");
			// Both branches show the rob-banker button; it is greyed out and disabled when the
			// current user is the banker.
			if (SicBoGameService.getInstance().isBanker(AppData.uid)) {
				setRobBankerEnable(false);
				
				showRobBanker();
			}else {
				showRobBanker();
				setRobBankerEnable(true);
			}
			
			break;
		case CMD_LOADGAMEINFO:
			loadGameInfo();
			break;
		case CMD_SELFBETSUCCESS:
			// 自己下注成功，累加个人下注金额
			JSONObject object2 = (JSONObject) event.data;
			// optInt and optLong return 0 when a key is missing. The type must match a bet view,
			// because the lookup result is used without a null check.
			int type = object2.optInt("type");
			long stackCash = object2.optLong("stakeCash");
			LargeSicboBetView findBetViewByType = findBetViewByType(type);
			findBetViewByType.addPersonalGold(stackCash);
			break;
		case CMD_PLAYERBETED:// 下注成功,加金额

			SicBoPlayerBetInfo betInfo = (SicBoPlayerBetInfo) event.data;
			// Each bet refreshes every area's total from the service's stake list. The personal
			// total grows only when the bet's uid equals the local uid: a personal 100 plus a 50
			// bet gives 150.
			changeBetViewSumGold();
			activity.mTextViewAllGold
					.setText(String.valueOf(SicBoGameService.getInstance()
							.getGameInfo().getCashSum()));
			LargeSicboBetView betViewByType = findBetViewByType(betInfo
					.getType());
			if (betInfo.getUid().equals(AppData.uid)) {// 如果是自己下注
				long personalGolds = betViewByType.getPersonalGold()
						+ betInfo.getCash();
				betViewByType.setPersonalGold(personalGolds);
			}
			betViewByType.notifyData();
			break;
		default:
			break;
		}
		
		
	}

	/**
	 * The round number shows only when the service counter is positive; zero or a negative value
	 * hides the whole layout with GONE.
	 */
	private void changeGameNum() {
		
		if(SicBoGameService.getInstance().mCurrentGameNum > 0){
			
			getActivity().mTextViewGameNum.setText(""+SicBoGameService.getInstance().mCurrentGameNum);
			getActivity().mLayoutGameNum.setVisibility(View.VISIBLE);
		}else {
			getActivity().mLayoutGameNum.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * 弹出提示消息窗口，确认后关闭页面
	 */
	private void LivingRoomMessage(String info) {

		// 1，构造自定义布局

		final Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_message, null);

		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_message.setText(info);

		dialog.setContentView(view);
		// Not cancelable, so back does not close it; the confirm button is the only way out, and
		// it also finishes the activity.
		dialog.setCancelable(false);

		Button btn_determine = (Button) view.findViewById(R.id.btn_determine);
		// 2，确认按钮关闭窗口并结束页面
		btn_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				getActivity().finish();

			}
		});

		// The dialog is shown only while the activity is not finishing, because showing a dialog
		// for a finishing activity can fail on its window token.
		if (!getActivity().isFinishing()) {
			dialog.show();
		}

	}
	
	

	private void resetBetView() {
		for (LargeSicboBetView mBetView : getActivity().mBetViewList) {
			mBetView.resetView();
		}
	}

	/**
	 * Disabled controls are drawn at alpha 0.5 and enabled ones at 1.0; setStartGameEnable and
	 * setBetLayoutEnable follow the same rule.
	 */
	private void setRobBankerEnable(boolean enable) {
		float a = 1.0f;
		if (enable) {
			a =1.0f;
		}else{
			a = 0.5f;
		}
		getActivity().mButtonRobBanker.setEnabled(enable);
		getActivity().mButtonRobBanker.setAlpha(a);
	}

	private void setStartGameEnable(boolean enable) {
		float a = 1.0f;
		if (enable) {
			a =1.0f;
		}else{
			a = 0.5f;
		}
		getActivity().mSicBoCustomButton.setEnabled(enable);
		getActivity().mSicBoCustomButton.setAlpha(a);
	}

	/**
	 * Each show* helper makes one control group visible and hides the others with INVISIBLE, so
	 * their layout space is kept.
	 */
	private void showRobBanker() {
		getActivity().mButtonRobBanker.setVisibility(View.VISIBLE);
		getActivity().mButtonBeBanker.setVisibility(View.INVISIBLE);
		getActivity().mBetLayout.setVisibility(View.INVISIBLE);
		getActivity().mSicBoCustomButton.setVisibility(View.INVISIBLE);
		getActivity().mCheckBoxAutoStart.setVisibility(View.INVISIBLE);
	}

	private void showBeBanker() {
		getActivity().mButtonBeBanker.setVisibility(View.VISIBLE);
		getActivity().mBetLayout.setVisibility(View.INVISIBLE);
		getActivity().mSicBoCustomButton.setVisibility(View.INVISIBLE);
		getActivity().mCheckBoxAutoStart.setVisibility(View.INVISIBLE);
		getActivity().mButtonRobBanker.setVisibility(View.INVISIBLE);
	}

	private void showStartGame() {
		getActivity().mButtonBeBanker.setVisibility(View.INVISIBLE);
		getActivity().mBetLayout.setVisibility(View.INVISIBLE);
		getActivity().mSicBoCustomButton.setVisibility(View.VISIBLE);
		getActivity().mCheckBoxAutoStart.setVisibility(View.VISIBLE);
		getActivity().mButtonRobBanker.setVisibility(View.INVISIBLE);
	}

	private void showBetLayout() {
		getActivity().mButtonBeBanker.setVisibility(View.INVISIBLE);
		getActivity().mBetLayout.setVisibility(View.VISIBLE);
		getActivity().mSicBoCustomButton.setVisibility(View.INVISIBLE);
		getActivity().mCheckBoxAutoStart.setVisibility(View.INVISIBLE);
		getActivity().mButtonRobBanker.setVisibility(View.INVISIBLE);

	}

	/**
	 * Rebuilds the screen from the service snapshot, then picks controls by status. Status 1
	 * matches the state after CMD_BEGINBET, with the lid closed and player chips enabled. Status 0
	 * matches the state after the dice open. Any other status updates only the labels and the bet
	 * totals.
	 */
	private void loadGameInfo() {
		
		// 加载游戏信息
		SicBoGameInfo info = SicBoGameService.getInstance().getGameInfo();
		
		// 1,更新下注信息
		getActivity().mTextViewAllGold.setText(String.valueOf(info
				.getCashSum()));
		// 2，更新庄家信息,我的钱
		getActivity().mTextViewSelfGold.setText("$"+SicBoGameService.getInstance().mCurrentPlayerGold);
		
		// If a previous result is cached, it is redrawn on the dice table and its winning areas
		// are marked.
		if(SicBoGameService.getInstance().mLastGameResult!=null){
			getActivity().mGameDiceTable.resetViewByDiceBean(SicBoGameService.getInstance().mLastGameResult.getPoints());
			checkWinBlock(SicBoGameService.getInstance().mLastGameResult);
		}
		// A banker record with a null uid counts as no banker; the status 0 branch below also
		// treats an empty uid that way.
		if (info.getDeclarerInfo()==null || info.getDeclarerInfo().getUid() == null ) {
			
			getActivity().mTextViewBankerGold.setText("");
			getActivity().mTextViewBankerName.setText(":");
			
		}else {
			getActivity().mTextViewBankerGold.setText("$"+info.getDeclarerInfo()
					.getCash());
			getActivity().mTextViewBankerName.setText(info.getDeclarerInfo()
					.getNickName() + ":");
		}
		

		// 3，更新各个下注区域情况、类型，状态等
		changeBetViewSumGold();
		
		// In status 1 the banker sees a disabled start button and the service's open countdown is
		// started.
		if (SicBoGameService.getInstance().getGameInfo().getStatus() == 1) {
			
			changeGameNum();
			hideDices();
			if (SicBoGameService.getInstance().isBanker(AppData.uid)) {
				showStartGame();
				setStartGameEnable(false);
				
				SicBoGameService.getInstance().openCountDown();
			}else{
				showBetLayout();
				setBetLayoutEnable(true);
			}
		}
		
		// In status 0 the lid opens. The banker gets an enabled start button and the start
		// countdown. A player sees the be-banker button if no banker is set, and otherwise a
		// disabled bet layout.
		if (SicBoGameService.getInstance().getGameInfo().getStatus() == 0) {
			
			showDices();
			if (SicBoGameService.getInstance().isBanker(AppData.uid)) {
				showStartGame();
				setStartGameEnable(true);
				SicBoGameService.getInstance().startCountDown();
			}else{
				if (SicBoGameService.getInstance().getGameInfo().getDeclarerInfo() == null
						|| SicBoGameService.getInstance().getGameInfo().getDeclarerInfo().getUid() == null 
						|| SicBoGameService.getInstance().getGameInfo().getDeclarerInfo().getUid().isEmpty()) {
					showBeBanker();
					
				}else{
					
					showBetLayout();
					setBetLayoutEnable(false);
				}
			}
			
		}
	}

	/**
	 * Copies each stake entry's cash sum into the bet view whose mType equals the entry's type;
	 * every stake type needs a matching view.
	 */
	private void changeBetViewSumGold() {
		SicBoGameInfo info = SicBoGameService.getInstance().getGameInfo();
		for (StackInfo data : info.getStakeList()) {
			LargeSicboBetView findBetViewByType = findBetViewByType(data.getType());
			findBetViewByType.setSumGold(data.getCashSum());
		}
	}

	/**
	 * Registers this controller for the four chip buttons, the menu buttons and the nine bet
	 * areas, and onClick handles all of them by view id. The checkbox gets its state from the
	 * service before its listener is attached, so this first value is not sent back through
	 * changeAutoStartStatus.
	 */
	@Override
	public void initView() {

		SicBoGameActivity activity = getActivity();

		activity.mButtonBet50g.setOnClickListener(this);
		activity.mButtonBet10g.setOnClickListener(this);
		activity.mButtonBet100g.setOnClickListener(this);
		activity.mButtonBet1000g.setOnClickListener(this);
		activity.mButtonClose.setOnClickListener(this);
		activity.mButtonGameRule.setOnClickListener(this);
		activity.mButtonLastResult.setOnClickListener(this);
		activity.mButtonBeBanker.setOnClickListener(this);
		activity.mSicBoCustomButton.setOnClickListener(this);
		activity.mButtonSimple.setOnClickListener(this);
		activity.mButtonExit.setOnClickListener(this);
		
		activity.mButtonRobBanker.setOnClickListener(this);
		
		activity.mBetBaoziView.setOnClickListener(this);
		activity.mBetSmallView.setOnClickListener(this);
		activity.mBetBigView.setOnClickListener(this);
		activity.mBetPoint1View.setOnClickListener(this);
		activity.mBetPoint2View.setOnClickListener(this);
		activity.mBetPoint3View.setOnClickListener(this);
		activity.mBetPoint4View.setOnClickListener(this);
		activity.mBetPoint5View.setOnClickListener(this);
		activity.mBetPoint6View.setOnClickListener(this);
		
		//设置
		activity.mCheckBoxAutoStart.setChecked(SicBoGameService.getInstance().isAutoStart());
		
		activity.mCheckBoxAutoStart.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the auto-start checkbox id is handled; its new state is forwarded to the service.
		switch (buttonView.getId()) {
		case R.id.cb_autostart:
			SicBoGameService.getInstance().changeAutoStartStatus(isChecked);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_close://关闭
			// Each press flips the flag, so the exit layout alternates between shown and gone.
			isShowExitLayout = !isShowExitLayout;
			showExitLayoutByFlag();
			break;
		case R.id.btn_gamerule://游戏规则
			getActivity().mRuleDialog.show();
			break;
		case R.id.btn_lastresult://上局结果
			// Uses the cached last result if there is one; otherwise it asks the service to
			// request it and shows nothing for now.
			if (SicBoGameService.getInstance().mLastGameResult == null) {
				SicBoGameService.getInstance().requestLastGameResult();
			}else{
				getActivity().mResultDialog.notifyResultData(2, SicBoGameService.getInstance().mLastGameResult.getStakeResList());
				getActivity().mResultDialog.show();
			}
			
			break;
		case R.id.btn_simple://简单模式
			// Simple mode finishes this screen without calling leaveRoom, unlike btn_exit below.
			SicBoGameService.getInstance().mCurrentGameStatus = 2;
			getActivity().finish();
			break;
		case R.id.btn_exit://退出游戏房间
			SicBoGameService.getInstance().mCurrentGameStatus = 3;
			SicBoGameService.getInstance().leaveRoom();
			getActivity().finish();
			break;
		case R.id.bet_baozi:
		case R.id.bet_big:
		case R.id.bet_small:
		case R.id.bet_point_1:
		case R.id.bet_point_2:
		case R.id.bet_point_3:
		case R.id.bet_point_4:
		case R.id.bet_point_5:
		case R.id.bet_point_6:
			// A tap on any of the nine bet areas selects that area through changBetViewStatus.
			changBetViewStatus(v);
			
			break;
		case R.id.btn_bet10g://10L下注
			
			// A chip is placed only on the selected area, and with no selection the tap does
			// nothing; the amount sent is the chip's fixed value, 10 here and 50, 100 or 1000
			// below.
			if(findBetViewBySelecte()!=null){
				
				SicBoGameService.getInstance().requestPlayerBet(findBetViewBySelecte().mType, 10L);
			}
			
			break;
		case R.id.btn_bet50g://50L下注
			
			if(findBetViewBySelecte()!=null){
				
				SicBoGameService.getInstance().requestPlayerBet(findBetViewBySelecte().mType, 50L);
			}
			
			break;
		case R.id.btn_bet100g://100L下注
			if(findBetViewBySelecte()!=null){
				
				SicBoGameService.getInstance().requestPlayerBet(findBetViewBySelecte().mType, 100L);
			}
			
			
			break;
		case R.id.btn_bet1000g://1000L下注
			
			if(findBetViewBySelecte()!=null){
				
				SicBoGameService.getInstance().requestPlayerBet(findBetViewBySelecte().mType, 1000L);
			}
			
			
			
			break;
		case R.id.btn_start:
			SicBoGameService.getInstance().requestBankerStartGame();
			//开启游戏
			break;
		case R.id.btn_be_banker:
			//上庄
			getActivity().mBeBankerDialog.show();
			
			break;
		// Robbing opens the banker dialog with a preset amount equal to the current banker's cash
		// plus 100, so 5000 becomes 5100.
		case R.id.btn_rob_banker:
			//抢庄
			getActivity().mBeBankerDialog.show(SicBoGameService.getInstance().getGameInfo().getDeclarerInfo().getCash() +100L);
			
			break;
		default:
			break;
		}
		
	}

	

	private void showExitLayoutByFlag() {
		if(isShowExitLayout){
			getActivity().mExitLayout.setVisibility(View.VISIBLE);
		}else {
			getActivity().mExitLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the selection flag on every other bet view, then lets the tapped view update its own
	 * state. findBetViewBySelecte relies on this to pick the chip target.
	 */
	private void changBetViewStatus(View view) {
		LargeSicboBetView betView = (LargeSicboBetView) view;
		
		for(LargeSicboBetView betView2:getActivity().mBetViewList){
			if (betView != betView2) {
				betView2.isSelector(false);
			}
		}
		
		betView.notifySelectorStatus();
		
	}

	/**
	 * Linear search that returns the first view whose mType equals type, or null if none matches.
	 */
	private LargeSicboBetView findBetViewByType(int type) {
		LargeSicboBetView betView = null;
		for (LargeSicboBetView mBetView : getActivity().mBetViewList) {
			if (mBetView.mType == type) {
				betView = mBetView;
				break;
			}
		}
		return betView;
	}
	
	/**
	 * Returns the first view whose isSelector flag is set, or null; onClick calls it twice per
	 * chip tap.
	 */
	private LargeSicboBetView findBetViewBySelecte() {
		LargeSicboBetView betView = null;
		for (LargeSicboBetView mBetView : getActivity().mBetViewList) {
			if (mBetView.isSelector) {
				betView = mBetView;
				break;
			}
		}
		return betView;
	}
	
	
	/**
	 * Narrows the base activity to SicBoGameActivity so its view fields can be reached; the cast
	 * fails if any other activity is attached.
	 */
	@Override
	public SicBoGameActivity getActivity() {
		return (SicBoGameActivity) super.getActivity();
	}
	
	
	/**
	 * 结果返回，体现输赢，参考数据，[6,6,6]
	 * @param result
	 */
	public void checkWinBlock(SicBoGameResult result){
		
		// The result's own type marks one area. Each die face from 1 to 6 then marks the point
		// area of type face plus 3, so points [2,2,5] mark types 5 and 8. Faces outside 1 to 6 are
		// ignored, and every view is refreshed afterwards.
		findBetViewByType(result.getType()).isWin = true;
		for(int i:result.getPoints()){
			
			switch (i) {
			case 1:
				findBetViewByType(4).isWin = true;
				break;
			case 2:
				findBetViewByType(5).isWin = true;
				break;
			case 3:
				findBetViewByType(6).isWin = true;
				break;
			case 4:
				findBetViewByType(7).isWin = true;
				break;
			case 5:
				findBetViewByType(8).isWin = true;
				break;
			case 6:
				findBetViewByType(9).isWin = true;
				break;

			default:
				break;
			}
			
		}
		for (LargeSicboBetView mBetView : getActivity().mBetViewList) {
			mBetView.notifyData();
		}
	}
	
	/**
	 * 判断是豹子
	 * @param points
	 * @return
	 */
	public boolean isBaozi(int[] points){
		
		// Compares each die with the one before it. The result is true when all are equal, as in
		// [6,6,6], and also for an empty or one-element array, since no difference is found.
		boolean isBaozi = true;
		for(int i=0;i<points.length;i++){
			if (i>0) {
				
				if (points[i]!=points[i-1]) {
					isBaozi = false;
					break;
				}
			}
		}
		return isBaozi;
	}
	
	
	/**
	 * 判断大小
	 * @param points
	 * @return
	 */
	public boolean isBiger(int[] points){
		
		boolean isBaozi = false;
		int sum = 0;
		for(int i:points){
			sum+=i;
		}
		
		// The threshold is the midpoint of the possible sums. For three dice it is 3*7/2 = 10, so
		// sums 11 to 18 count as big and 10 counts as small. An empty array sums to 0 and returns
		// false.
		if (sum>points.length*7/2) {
			isBaozi = true;
		}
		
		return isBaozi;
	}
	
	/**
	 * Plays the shake animation on the whole dice table at the start of each betting round.
	 */
	public void shakeDices(){
		
		getActivity().mDiceTableLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
	}
	public void showDices() {
		
		// showDices slides the lid out and removes it to reveal the dice; hideDices below slides
		// it back in to cover them.
		getActivity().mViewDicelid.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_out));
		getActivity().mViewDicelid.setVisibility(View.GONE);
	}
	
	public void hideDices() {
		getActivity().mViewDicelid.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_in));
		getActivity().mViewDicelid.setVisibility(View.VISIBLE);
	}
	
	public void showDiceInTable(int[] data){
		getActivity().mGameDiceTable.resetViewByDiceBean(data);
	}
	
	@Override
	public void releaseResouce() {
		// Removes the pending delayed show so the result dialog is not opened after release.
		mHandler.removeCallbacks(delayDialogShow);
	}
	
	/**
	 * Only the four chip buttons change here; the bet areas stay clickable, so the selection can
	 * still change while the chips are disabled.
	 */
	public void setBetLayoutEnable(boolean enabled){
		SicBoGameActivity activity = getActivity();
		float f = 1.0f;
		if(enabled){
			f =1.0f;
		}else {
			f = 0.5f;
		}
		
		activity.mButtonBet10g.setAlpha(f);
		activity.mButtonBet50g.setAlpha(f);
		activity.mButtonBet100g.setAlpha(f);
		activity.mButtonBet1000g.setAlpha(f);
		
		activity.mButtonBet10g.setEnabled(enabled);
		activity.mButtonBet50g.setEnabled(enabled);
		activity.mButtonBet100g.setEnabled(enabled);
		activity.mButtonBet1000g.setEnabled(enabled);
	}
	
	/**
	 * Runs on each banker start tick while the start button is enabled and the count is 0 or more.
	 * The button's fill is count/160, so 80 gives 0.5, its background changes at every multiple of
	 * 5, and the arrow is shown. A negative count resets the button and hides the arrow.
	 */
	private void onStartCountDown(){
		
		if (SicBoGameService.getInstance().bankerStartCountDown>= 0 ) {
			
			if(getActivity().mSicBoCustomButton.isEnabled()){
				getActivity().mSicBoCustomButton.changePercent((float)SicBoGameService.getInstance().bankerStartCountDown/160.0f);
				
				if(SicBoGameService.getInstance().bankerStartCountDown%5 ==0){
					//倒计时每逢5的倍数更新一下图片
					getActivity().mSicBoCustomButton.changeBackGround();
				}
				
				arrowShow();
			}
			
		}else{
			arrowDisMiss();
			getActivity().mSicBoCustomButton.resetView();
			
		}
		
	}
	
	private void arrowShow(){
		getActivity().mImageViewArrow.setVisibility(View.VISIBLE);
		if (!isAnimationRuning ) {
			getActivity().mImageViewArrow.startAnimation(getActivity().floatAnimation);
			isAnimationRuning = true;
		}
	}
	
	private void arrowDisMiss(){
		isAnimationRuning = false;
		getActivity().mImageViewArrow.clearAnimation();
		getActivity().mImageViewArrow.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 抢庄倒计时
	 */
	private void robCountDown(){
		// Shows the image for the current second from 15 down to 1. At 0 or above 15 the view
		// stays visible with the last image set, and a negative count hides it. The open countdown
		// below uses the same image view.
		if (SicBoGameService.getInstance().bankerRobCountDown >= 0) {
			getActivity().mImageViewOpenCountDown.setVisibility(View.VISIBLE);
			//切换资源
			
			switch (SicBoGameService.getInstance().bankerRobCountDown) {
			case 15:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi15);
				break;
			case 14:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi14);
				break;
			case 13:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi13);
				break;
			case 12:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi12);
				break;
			case 11:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi11);
				break;
			case 10:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi10);
				break;
			case 9:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi09);
				break;
			case 8:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi08);
				break;
			case 7:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi07);
				break;
			case 6:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi06);
				break;
			case 5:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi05);
				break;
			case 4:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi04);
				break;
			case 3:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi03);
				break;
			case 2:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi02);
				break;
			case 1:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi01);
				break;


			default:
				break;
			}
		}else{
			getActivity().mImageViewOpenCountDown.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 开奖倒计时
	 */
	private void onOpenCountDown(){
		// Same mapping as robCountDown, driven by bankerOpenCountDown instead.
		if (SicBoGameService.getInstance().bankerOpenCountDown >= 0) {
			getActivity().mImageViewOpenCountDown.setVisibility(View.VISIBLE);
			//切换资源
			
			switch (SicBoGameService.getInstance().bankerOpenCountDown) {
			case 15:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi15);
				break;
			case 14:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi14);
				break;
			case 13:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi13);
				break;
			case 12:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi12);
				break;
			case 11:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi11);
				break;
			case 10:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi10);
				break;
			case 9:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi09);
				break;
			case 8:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi08);
				break;
			case 7:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi07);
				break;
			case 6:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi06);
				break;
			case 5:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi05);
				break;
			case 4:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi04);
				break;
			case 3:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi03);
				break;
			case 2:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi02);
				break;
			case 1:
				getActivity().mImageViewOpenCountDown.setImageResource(R.drawable.toubao_daojishi01);
				break;


			default:
				break;
			}
		}else{
			getActivity().mImageViewOpenCountDown.setVisibility(View.INVISIBLE);
			SicBoGameService.getInstance().isBanker(AppData.uid);
		}
	}
}
