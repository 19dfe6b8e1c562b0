/*
 * Drives the compact sic bo panel inside the live activity. It turns SicBoEvent messages from an
 * event publisher into updates on a SicBoSimpleView, and sends button and checkbox input back to
 * the SicBoGameService singleton. Game state is read from that singleton each time: game info,
 * countdowns, the personal bet total and the current status. The controller keeps only the view
 * and the banker dialog. initView must run before events or clicks arrive, because the handlers
 * dereference those two fields. Which control group is visible depends on whether AppData.uid is
 * the banker and on the game phase.
 */
package com.ixravel.syrifen.controller;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.activities.SicBoGameActivity;
import com.ixravel.syrifen.customservice.SicBoGameService;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.BankerInfo;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoGameInfo;
import com.ixravel.syrifen.entity.SicBoGameResult;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.view.SicBoBeBankerDialog;
import com.syrifen.view.SicBoSimpleView;

/**
 * One instance is set as the click and checked-change listener for the view's controls in
 * initView, so each callback tells its source apart by view id.
 */
public class SicBoSimpleViewContorler extends ActivityControler implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private SicBoSimpleView mGameView;
	private SicBoBeBankerDialog mBeBankerDialog;
	
	@Override
	public void onReceiveEvent(EventPublisher publisher, Object data) {
		// The cast assumes every published payload is a SicBoEvent; any other object throws
		// ClassCastException here.
		SicBoEvent event = (SicBoEvent)data;
		switch (event.eventType) {
			case CMD_AUTOSTARTCHANGE:
				boolean ischeck = (Boolean)event.data;
				// Syncs the checkbox to the service's value. When the value really changes,
				// onCheckedChanged fires and passes the same value to changeAutoStartStatus.
				if(mGameView.mCheckBoxAutoStart.isChecked()!=ischeck){
					mGameView.mCheckBoxAutoStart.setChecked(ischeck);
				}
				break;
			
			case CMD_CHATNOTIFY_BROADCAST:
				String content = (String)event.data;
				mGameView.notifyBetInfo(content);
				break;
				
			case CMD_START_COUNTDOWN:
				onStartCountDown();
				break;
				
			case CMD_OPEN_COUNTDOWN:
				onOpenCountDown();
				break;

			case CMD_TOAST_MSG:
				// Toasts appear only under status 2, the same status for which refreshByStatus
				// makes the panel visible.
				if (SicBoGameService.getInstance().mCurrentGameStatus == 2) {
					new MyToast(getActivity(), (String) event.data).show();
				}
				break;
				
			case CMD_OPENDICE:
				SicBoGameResult result = (SicBoGameResult)event.data;
				// Without a declarer, the banker gold label keeps its previous text.
				if (SicBoGameService.getInstance().getGameInfo().getDeclarerInfo() != null)
					mGameView.mTextViewBankerGold.setText("$" + SicBoGameService.getInstance().getGameInfo().getDeclarerInfo().getCash());

				// After the dice open, the banker gets the start controls for the next round and
				// other players have the bet button disabled.
				if (SicBoGameService.getInstance().isBanker(AppData.uid)) {
					showStartBet();
				} else {
					setBtnBetEnable(false);
				}
				// Dice views are indexed by position, so the points array must not be longer than
				// mDiceList.
				refreshDiceList(result.getPoints());
				break;
				
			case CMD_PLAYBEBANKER: {
				BankerInfo banker = SicBoGameService.getInstance().getGameInfo().getDeclarerInfo();
				mGameView.mTextViewBankerTip.setText(R.string.sicbo_banker_tip);
				mGameView.mTextViewBankerGold.setText("$" + banker.getCash());
				
				// During the rob phase the banker cannot start or rob and sees the pool total.
				// Other players see their own stake and an enabled rob button.
				if (SicBoGameService.getInstance().isBanker(AppData.uid)) {
					mGameView.mButtonStart.setEnabled(false);
					showRobBanker();
					setBtnRobEnable(false);
					mGameView.mTextViewBetGoldTip.setText(R.string.sicbo_sumgold_tip);
					mGameView.mTextViewBetGold.setText("$" + SicBoGameService.getInstance().getGameInfo().getCashSum());
				} else {					
					mGameView.mTextViewBetGoldTip.setText(R.string.sicbo_betedgold_tip);
					mGameView.mTextViewBetGold.setText("$" + SicBoGameService.getInstance().personalSumGold);
					showRobBanker();
					setBtnRobEnable(true);
				}
			}
				break;
				
			case CMD_STARTBET:
				if(SicBoGameService.getInstance().isBanker(AppData.uid)){
					mGameView.mButtonStart.setEnabled(true);
					showStartBet();
				}
				else {
					showBetingBet();
					setBtnBetEnable(false);
				}
				break;
				
			case CMD_PLAYERNOTBEBANKER:
				// With no banker, the panel resets to the be-banker prompt and shows the personal
				// stake.
				mGameView.mTextViewBankerTip.setText(R.string.sicbo_nobody_fight);
				mGameView.mTextViewBetGoldTip.setText(R.string.sicbo_betedgold_tip);
				mGameView.mTextViewBankerGold.setText("");
				mGameView.mTextViewBetGold.setText("$" + SicBoGameService.getInstance().personalSumGold);
				showBeBanker();
				break;
				
			case CMD_GAMESTATUS_CHANG:
				// Entering status 3 clears the bet notice by passing null.
				if (SicBoGameService.getInstance().mCurrentGameStatus==3) {
					mGameView.notifyBetInfo(null);
				}
				break;
				
			case CMD_BEGINBET:
				// A new round clears the start countdown, refreshes the gold total and turns the
				// dice back to the unknown face before role-specific controls are shown.
				mGameView.mTextViewStartCountDown.setText("");
				refreshBetGold();
				resetDice();
				if(SicBoGameService.getInstance().isBanker(AppData.uid)){
					showStartBetOpenCountDown();
				}
				else{
					setBtnBetEnable(true);
				}
				break;
				
			case CMD_PLAYERBETED:
				refreshBetGold();
				break;
				
			case CMD_LOADGAMEINFO:
				loadGameInfo();
				break;
				
			case CMD_ROBCOUNTDOWN:
				onRobCountDown();
				break;
		}
	}

    private void resetDice() {
        for (ImageView view :mGameView.mDiceList) {
            view.setImageResource(R.drawable.toubao_wenhao);
        }
    }

    private void refreshDiceList(int[] data) {
        for (int i = 0; i < data.length; i++) {
            mGameView.mDiceList.get(i).setImageResource(getImageResourcByPoint(data[i]));
        }
    }

    /**
     * Maps points 1 to 6 to die faces. Any other value, such as 0 or 7, keeps the question-mark
     * image. For example, point 4 gives toubao_2d_4.
     */
    private int getImageResourcByPoint(int point) {
        int resId = R.drawable.toubao_wenhao;

        switch (point) {
            case 1:
                resId = R.drawable.toubao_2d_1;
                break;

            case 2:
                resId = R.drawable.toubao_2d_2;
                break;

            case 3:
                resId = R.drawable.toubao_2d_3;
                break;

            case 4:
                resId = R.drawable.toubao_2d_4;
                break;

            case 5:
                resId = R.drawable.toubao_2d_5;
                break;

            case 6:
                resId = R.drawable.toubao_2d_6;
                break;
        }
        
        return resId;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the auto-start checkbox is handled. Other ids are ignored.
		switch (buttonView.getId()) {
			case R.id.cb_autostart:
				SicBoGameService.getInstance().changeAutoStartStatus(isChecked);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.btn_be_banker:
				mBeBankerDialog.show();
				break;
				
			case R.id.btn_rob_banker:
				// The dialog receives the current banker cash plus 100. For example, cash 500
				// passes 600.
				mBeBankerDialog.show(SicBoGameService.getInstance().getGameInfo().getDeclarerInfo().getCash() + 100L);
				break;
				
			case R.id.btn_full_screen:
			case R.id.btn_beting_bet:
				// Sets status to 1 before opening the full game activity. When this controller
				// resumes, refreshByStatus then hides the panel unless the service has set status
				// 2 again.
				SicBoGameService.getInstance().mCurrentGameStatus = 1;
				SicBoGameActivity.start(getActivity(), getActivity().roomInfo.roomId);
				break;
				
			case R.id.btn_start_bet:
				SicBoGameService.getInstance().requestBankerStartGame();
				break;
		}
	}
	
	private void onRobCountDown() {
		// A negative value leaves the last text in place. The open and start countdowns clear
		// their labels instead.
		if (SicBoGameService.getInstance().bankerRobCountDown>=0) {
			mGameView.mTextViewRobCountDown.setText(new StringBuilder(String.valueOf(SicBoGameService.getInstance().bankerRobCountDown)).append("s").toString());
		}
	}

	private void onOpenCountDown() {
		if(SicBoGameService.getInstance().bankerOpenCountDown>=0){
			// The banker's label uses a localized format string, while other players see a bare
			// "Ns" in the bet label. A negative count clears only the label that belongs to the
			// local role.
			if(SicBoGameService.getInstance().isBanker(AppData.uid)){
				mGameView.mTextViewBankerCountDown.setText(
						String.format(
								getActivity().getString(R.string.sicbo_simple_bankercount_formate), 
								SicBoGameService.getInstance().bankerOpenCountDown)
					);
			}
			else {
				mGameView.mTextViewBetCountDown.setText(new StringBuilder(String.valueOf(SicBoGameService.getInstance().bankerOpenCountDown)).append("s").toString());
			}
		}
		else {
			if (SicBoGameService.getInstance().isBanker(AppData.uid)) {
				mGameView.mTextViewBankerCountDown.setText("");
			} else {
				mGameView.mTextViewBetCountDown.setText("");
			}
		}
	}

	private void onStartCountDown() {
		if (SicBoGameService.getInstance().bankerStartCountDown >=0) {
			// Integer division by 10 drops the remainder. For example, 57 displays as "5s" and 9
			// as "0s".
			mGameView.mTextViewStartCountDown.setText(new StringBuilder(String.valueOf(SicBoGameService.getInstance().bankerStartCountDown/10)).append("s").toString());
		}
		else {
			mGameView.mTextViewStartCountDown.setText("");
		}
	}
	
	private void refreshBetGold() {
		// The banker sees the total pool from game info. Any other player sees their own
		// personalSumGold.
		if(SicBoGameService.getInstance().isBanker(AppData.uid)){
			mGameView.mTextViewBetGold.setText("$"+SicBoGameService.getInstance().getGameInfo().getCashSum());
		}
		else {
			mGameView.mTextViewBetGold.setText("$"+SicBoGameService.getInstance().personalSumGold);
		}
	}
	
	/**
	 * Rebuilds the panel from the current game info snapshot. Status 1 opens betting and status 0
	 * closes it. Any other status changes only the gold labels.
	 */
	private void loadGameInfo(){
		SicBoGameInfo info = SicBoGameService.getInstance().getGameInfo();
		changeBetGoldBlockByIsBanker();
		if (info.getDeclarerInfo() != null)
			mGameView.mTextViewBankerGold.setText("$"+info.getDeclarerInfo().getCash());
		if(info.getStatus() == 1){
			setBtnBetEnable(true);
			if(SicBoGameService.getInstance().isBanker(AppData.uid)){
				showStartBetOpenCountDown();
			}
			else {
				showBetingBet();
				refreshPersonalGold();
			}
		}
		if(info.getStatus() == 0){
			setBtnBetEnable(false);
			if(SicBoGameService.getInstance().isBanker(AppData.uid)){
				showStartBet();
			}
			else {
				// A non-banker outside betting sees the betting layout only if a banker exists.
				// Otherwise the panel offers the be-banker button.
				if(SicBoGameService.getInstance().isBankerExist()){
					showBetingBet();
				}
				else{
					mGameView.mTextViewBankerTip.setText(R.string.sicbo_nobody_fight);
					mGameView.mTextViewBankerGold.setText("");
					showBeBanker();
				}
			}
		}
	}
	
	private void refreshPersonalGold() {
		
	}

	/**
	 * The show methods each set the same group of controls so that one mode is visible at a time.
	 * A new mode must update every control it wants hidden.
	 */
	public void showRobBanker(){
		mGameView.mTextViewRobCountDown.setVisibility(View.VISIBLE);
		mGameView.mButtonRobBanker.setVisibility(View.VISIBLE);
		
		mGameView.mLayoutBet.setVisibility(View.INVISIBLE);
		mGameView.mLayoutStart.setVisibility(View.INVISIBLE);
		mGameView.mButtonBeBanker.setVisibility(View.INVISIBLE);
		mGameView.mCheckBoxAutoStart.setVisibility(View.INVISIBLE);
		mGameView.mTextViewBankerCountDown.setVisibility(View.INVISIBLE);

	}
	
	public void showBeBanker(){
		mGameView.mTextViewRobCountDown.setVisibility(View.INVISIBLE);
		mGameView.mButtonRobBanker.setVisibility(View.INVISIBLE);
		
		mGameView.mLayoutBet.setVisibility(View.INVISIBLE);
		mGameView.mLayoutStart.setVisibility(View.INVISIBLE);
		mGameView.mButtonBeBanker.setVisibility(View.VISIBLE);
		mGameView.mCheckBoxAutoStart.setVisibility(View.INVISIBLE);
		mGameView.mTextViewBankerCountDown.setVisibility(View.INVISIBLE);
	}
	
	public void showStartBet(){
		mGameView.mTextViewRobCountDown.setVisibility(View.INVISIBLE);
		mGameView.mButtonRobBanker.setVisibility(View.INVISIBLE);
		
		mGameView.mLayoutBet.setVisibility(View.INVISIBLE);
		mGameView.mLayoutStart.setVisibility(View.VISIBLE);
		mGameView.mCheckBoxAutoStart.setVisibility(View.VISIBLE);
		mGameView.mButtonBeBanker.setVisibility(View.INVISIBLE);
		mGameView.mTextViewBankerCountDown.setVisibility(View.INVISIBLE);
	}
	
	public void showBetingBet(){	
		mGameView.mTextViewRobCountDown.setVisibility(View.INVISIBLE);
		mGameView.mButtonRobBanker.setVisibility(View.INVISIBLE);
		mGameView.mCheckBoxAutoStart.setVisibility(View.INVISIBLE);

		mGameView.mLayoutBet.setVisibility(View.VISIBLE);
		mGameView.mLayoutStart.setVisibility(View.INVISIBLE);
		mGameView.mButtonBeBanker.setVisibility(View.INVISIBLE);
		mGameView.mTextViewBankerCountDown.setVisibility(View.INVISIBLE);
	}

	/**
	 * The auto-start checkbox is not touched here, so it keeps whatever visibility the previous
	 * mode gave it.
	 */
	public void showStartBetOpenCountDown(){
		mGameView.mTextViewRobCountDown.setVisibility(View.INVISIBLE);
		mGameView.mButtonRobBanker.setVisibility(View.INVISIBLE);

		mGameView.mLayoutBet.setVisibility(View.INVISIBLE);
		mGameView.mLayoutStart.setVisibility(View.INVISIBLE);
		mGameView.mButtonBeBanker.setVisibility(View.INVISIBLE);
		mGameView.mTextViewBankerCountDown.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Enabled state and background change together. When disabled, the button gets a fixed image
	 * instead of the selector drawable.
	 */
	public void setBtnRobEnable(boolean isEnable) {
		int res;
		if(isEnable){
			res = R.drawable.btn_rob_selector;
		}
		else {
			res = R.drawable.toubao_jianjie_bukekaiqiang;
		}
		mGameView.mButtonRobBanker.setEnabled(isEnable);
		mGameView.mButtonRobBanker.setBackgroundResource(res);
	}

	public void setBtnBetEnable(boolean isEnable) {
		int res;
		if(isEnable){
			res = R.drawable.btn_sicbo_simple_bet_selector;
		}
		else {
			res = R.drawable.toubao_jianjie_yazhu_d;
		}

		mGameView.mButtonBet.setEnabled(isEnable);
		mGameView.mButtonBet.setBackgroundResource(res);
	}
	
	/**
	 * Has the same effect as resetDice, but is public for callers outside this class.
	 */
	public void setDicesToUnKnow(){
		for (ImageView image : mGameView.mDiceList) {
			image.setImageResource(R.drawable.toubao_wenhao);
		}
	}

	/**
	 * Sets both the caption and the amount for the local role, so loadGameInfo can call it before
	 * choosing controls.
	 */
	public void changeBetGoldBlockByIsBanker(){
		if(SicBoGameService.getInstance().isBanker(AppData.uid)){
			mGameView.mTextViewBetGoldTip.setText(R.string.sicbo_sumgold_tip);
			mGameView.mTextViewBetGold.setText("$"+SicBoGameService.getInstance().getGameInfo().getCashSum());
		}
		else {
			mGameView.mTextViewBetGoldTip.setText(R.string.sicbo_betedgold_tip);
			mGameView.mTextViewBetGold.setText("$"+SicBoGameService.getInstance().personalSumGold);
		}
	}
	
	@Override
	public void initView() {
		// Both the dialog and the view come from getActivity(), so this must run once the activity
		// and its layout exist.
		mBeBankerDialog = new SicBoBeBankerDialog(getActivity());
		
		mGameView = (SicBoSimpleView) getActivity().findViewById(R.id.sicbo_simplegameview);
		mGameView.mButtonBeBanker.setOnClickListener(this);
		mGameView.mButtonBet.setOnClickListener(this);
		mGameView.mButtonStart.setOnClickListener(this);
		mGameView.mButtonFullScreen.setOnClickListener(this);
		mGameView.mCheckBoxAutoStart.setOnCheckedChangeListener(this);
		mGameView.mButtonRobBanker.setOnClickListener(this);
	}
	
	private void refreshByStatus() {
		// Statuses other than 2 use INVISIBLE, which keeps the panel's layout space. hideGameView
		// uses GONE, which collapses it.
		if (SicBoGameService.getInstance().mCurrentGameStatus==2) {
			mGameView.setVisibility(View.VISIBLE);
		}
		else {
			mGameView.setVisibility(View.INVISIBLE);
		}
	}

	public void showGameView(){
		mGameView.setVisibility(View.VISIBLE);
	}
	
	public void hideGameView(){
		mGameView.setVisibility(View.GONE);
	}
	
	@Override
	public LiveActivity getActivity() {
		// The return type is narrowed to LiveActivity, which onClick relies on to read
		// roomInfo.roomId.
		return activity.get();
	}
	
	/**
	 * Recomputes visibility on return to the activity, after the full-screen game may have changed
	 * mCurrentGameStatus.
	 */
	public void onResume() {
		refreshByStatus();
	}
}
