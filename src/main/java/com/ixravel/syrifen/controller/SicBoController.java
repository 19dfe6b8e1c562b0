/*
 * Drives the compact sic bo panel in a live room: it wires the panel's buttons, reacts to game
 * events, and switches which control is visible based on round status and on whether the local
 * user is the banker. initView must run first, because every other method uses the simpleView and
 * betDialog it sets. Events arrive in onReceiveEvent. A Bundle of type KEY_INITINFO stores roomId
 * for the continue button, and each SicBoEvent updates texts, buttons and countdowns from the
 * shared SicBoGameController singleton. Cash changes pop up as floating labels on the activity's
 * animation layer, and FloatTextAnimationListener removes each label when its animation ends.
 */
package com.ixravel.syrifen.controller;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.activities.SicBoGameActivity;
import com.ixravel.syrifen.callbacks.SicBoGameController;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.BankerInfo;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoGameInfo;
import com.ixravel.syrifen.entity.SicBoGameResult;
import com.ixravel.syrifen.entity.SicBoPlayerBetInfo;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.tools.DensityUtil;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.BetInputDialog;
import com.syrifen.view.PhoneLiveSicBoSimpleView;

public class SicBoController extends BaseController<PhoneBaseRoomActivity> implements
		OnClickListener {
	/**
	 * The activity's panel; it stays null until initView runs.
	 */
	private PhoneLiveSicBoSimpleView simpleView;
	/**
	 * A plain show is used for betting, and showWithMinimum is used for robbing the banker.
	 */
	public BetInputDialog betDialog;
	/**
	 * Set only from a KEY_INITINFO bundle; the continue buttons do nothing while it is null or
	 * empty.
	 */
	private String roomId;
	
	/**
	 * Floats a cash change from the top cash-sum label. Nothing is shown while the panel is not
	 * VISIBLE, so hiding the panel stops these labels.
	 */
	private void showFloatScoreAtTop(long score) {
		if (simpleView.getVisibility() != View.VISIBLE) {
			return;
		}
		TextView mTextView = new TextView(getActivity());
		int[] location = new int[2];
		simpleView.findViewById(R.id.tv_cash_sum).getLocationInWindow(location);

		Rect rectgle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		// The visible frame's top is subtracted from the window y to get the layer y; for example,
		// a label at window y 300 with a frame top of 60 is placed at y 240.
		int StatusBarHeight = rectgle.top;

		int contentViewTop = StatusBarHeight; 
		
		int mLocationX = location[0];
		int mLocationY = location[1] - contentViewTop;

		mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		mTextView.setTextSize(12);
		mTextView.setSingleLine(true);
		// Positive values are orange with a plus sign. Zero and negative values are red and
		// printed as they are, so -30 reads "-30" and 0 reads "0".
		if (score > 0) {
			mTextView.setTextColor(getActivity().getResources().getColor(R.color.dn_text_orange));
			mTextView.setText("+" + score);
		} else {
			mTextView.setTextColor(getActivity().getResources().getColor(R.color.dn_text_red));
			mTextView.setText(score + "");
		}
		mTextView.setShadowLayer(1, 1, 1, Color.BLACK);

		// The label is 50dp wide and as tall as its text, placed at the computed absolute
		// position.
		AbsoluteLayout.LayoutParams mLayoutParams = new AbsoluteLayout.LayoutParams(
				DensityUtil.dipToPx(getActivity(), 50), LayoutParams.WRAP_CONTENT, mLocationX, mLocationY);
		((PhoneBaseRoomActivity) getActivity()).mAnimationLayout
				.addView(mTextView, mLayoutParams);

		AnimationSet mAnimationSet = (AnimationSet) AnimationUtils
				.loadAnimation(getActivity(), R.anim.float_text_to_center);
		// Without this listener the label would stay on the layer after the animation ends.
		mAnimationSet.setAnimationListener(new FloatTextAnimationListener(this, mTextView));
		mTextView.startAnimation(mAnimationSet);
	}

	/**
	 * Keeps the enabled flag and the background drawable in step, so a disabled button also looks
	 * disabled.
	 */
	private void setBetButtonEnabled(boolean enabled) {
		int res = enabled? R.drawable.room_sicbo_bet_btn : R.drawable.room_sicbo_bet_btn_disable;
		simpleView.betButton.setEnabled(enabled);
		simpleView.betButton.setBackgroundResource(res);
	}

	/**
	 * Works like showFloatScoreAtTop, but it is anchored at the bottom cash label, uses a
	 * different animation, and has no visibility check.
	 */
	private void showFloatScoreAtBottom(long score) {
		TextView mTextView = new TextView(getActivity());
		int[] location = new int[2];
		simpleView.findViewById(R.id.tv_bottom_cash_sum).getLocationInWindow(location);

		Rect rectgle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int StatusBarHeight = rectgle.top;

		int contentViewTop = StatusBarHeight; 
		
		int mLocationX = location[0];
		int mLocationY = location[1] - contentViewTop;

		mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		mTextView.setTextSize(12);
		mTextView.setSingleLine(true);
		if (score > 0) {
			mTextView.setTextColor(getActivity().getResources().getColor(R.color.dn_text_orange));
			mTextView.setText("+" + score);
		} else {
			mTextView.setTextColor(getActivity().getResources().getColor(R.color.dn_text_red));
			mTextView.setText(score + "");
		}
		mTextView.setShadowLayer(1, 1, 1, Color.BLACK);

		AbsoluteLayout.LayoutParams mLayoutParams = new AbsoluteLayout.LayoutParams(
				DensityUtil.dipToPx(getActivity(), 50), LayoutParams.WRAP_CONTENT, mLocationX, mLocationY);
		((PhoneBaseRoomActivity) getActivity()).mAnimationLayout
				.addView(mTextView, mLayoutParams);
		
		Animation mAnimation= AnimationUtils
				.loadAnimation(getActivity(), R.anim.float_text_to_center2);
		mAnimation.setAnimationListener(new FloatTextAnimationListener(this, mTextView));
		mTextView.startAnimation(mAnimation);
	}

	/**
	 * Uses the same two drawables as the bet button.
	 */
	private void setRobBankerEnabled(boolean enabled) {
		int res = enabled? R.drawable.room_sicbo_bet_btn : R.drawable.room_sicbo_bet_btn_disable;
		simpleView.robBankerButton.setEnabled(enabled);
		simpleView.robBankerButton.setBackgroundResource(res);
	}

	/**
	 * Full redraw after game info loads. The banker's cash-sum text shows the pool total; everyone
	 * else sees their own bet.
	 */
	private void refreshGameInfo() {
		SicBoGameInfo info = SicBoGameController.getInstance().getGameInfo();
		simpleView.bankerCashText.setText("$" + info.getDeclarerInfo().getCash());
		if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
			simpleView.cashSumText.setText("$" + info.getCashSum());
		} else {
			simpleView.cashSumText.setText("$" + SicBoGameController.getInstance().myBetCash);
		}
		
		// Status 1: the banker sees the status text and other users see the bet button.
		if (info.getStatus() == 1) {
			if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
				showBettingState();
			} else {
				showBetButtonState();
			}
		}
		
		// Status 0: betting is disabled. The banker gets the start button, other users get the bet
		// button if a banker exists, and otherwise the no-banker button is shown. Any other status
		// leaves visibility unchanged.
		if (info.getStatus() == 0) {
			setBetButtonEnabled(false);
			if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
				showStartState();
			} else if (SicBoGameController.getInstance().hasBanker()) {
				showBetButtonState();
			} else {
				simpleView.bankerCashText.setText("无人开战");
				showNoOneRobState();
			}
		}
	}

	/**
	 * Same cash rule as refreshGameInfo: the pool total for the banker, the user's own bet for
	 * others.
	 */
	private void refreshCash() {
		if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
			simpleView.cashSumText.setText("$" + SicBoGameController.getInstance().getGameInfo().getCashSum());
		} else {
			simpleView.cashSumText.setText("$" + SicBoGameController.getInstance().myBetCash);
		}
	}

	/**
	 * A negative countdown means none is running, so the plain label is shown.
	 */
	private void refreshRobCountdown() {
		if (SicBoGameController.getInstance().bankerCountdown >= 0) {
			simpleView.robBankerButton.setText("开抢(" + SicBoGameController.getInstance().bankerCountdown + "s)");
		} else {
			simpleView.robBankerButton.setText("开抢");
		}
	}

	private void refreshStartCountdown() {
		if (SicBoGameController.getInstance().betCountdown >= 0) {
			// Integer division by ten, so 95 shows "9s" and 5 shows "0s".
			simpleView.startButton.setText("开始(" + (SicBoGameController.getInstance().betCountdown / 10) + "s)");
		} else {
			simpleView.startButton.setText("开始");
		}
	}

	/**
	 * Updates the banker's status text or the other users' bet label; a negative countdown clears
	 * both back to their plain form.
	 */
	private void refreshBetCountdown() {
		if (SicBoGameController.getInstance().statusCountdown >= 0) {
			if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
				simpleView.bankerStatusText.setText(String.format(getActivity().getString(R.string.sicbo_banker_settlement_text), SicBoGameController.getInstance().statusCountdown));
			} else {
				simpleView.betButton.setText("下注(" + SicBoGameController.getInstance().statusCountdown + "s)");
			}
 		} else {
 			if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
 				simpleView.bankerStatusText.setText("");
 			} else {
 				simpleView.betButton.setText("下注");
 			}
		}
	}

	/**
	 * Each show*State method makes one of the five controls VISIBLE and sets the other four
	 * INVISIBLE, so the layout keeps their space.
	 */
	private void showRobBankerState() {
		simpleView.startButton.setVisibility(View.INVISIBLE);
		simpleView.robBankerButton.setVisibility(View.VISIBLE);
		simpleView.noBankerButton.setVisibility(View.INVISIBLE);
		simpleView.bankerStatusText.setVisibility(View.INVISIBLE);
		simpleView.betButton.setVisibility(View.INVISIBLE);
	}

	private void showStartState() {
		simpleView.startButton.setVisibility(View.VISIBLE);
		simpleView.robBankerButton.setVisibility(View.INVISIBLE);
		simpleView.noBankerButton.setVisibility(View.INVISIBLE);
		simpleView.bankerStatusText.setVisibility(View.INVISIBLE);
		simpleView.betButton.setVisibility(View.INVISIBLE);
	}

	private void showNoOneRobState() {
		simpleView.startButton.setVisibility(View.INVISIBLE);
		simpleView.robBankerButton.setVisibility(View.INVISIBLE);
		simpleView.noBankerButton.setVisibility(View.VISIBLE);
		simpleView.bankerStatusText.setVisibility(View.INVISIBLE);
		simpleView.betButton.setVisibility(View.INVISIBLE);
	}

	private void showBettingState() {
		simpleView.startButton.setVisibility(View.INVISIBLE);
		simpleView.robBankerButton.setVisibility(View.INVISIBLE);
		simpleView.noBankerButton.setVisibility(View.INVISIBLE);
		simpleView.bankerStatusText.setVisibility(View.VISIBLE);
		simpleView.betButton.setVisibility(View.INVISIBLE);
	}

	private void showBetButtonState() {
		simpleView.betButton.setVisibility(View.VISIBLE);
		simpleView.startButton.setVisibility(View.INVISIBLE);
		simpleView.robBankerButton.setVisibility(View.INVISIBLE);
		simpleView.noBankerButton.setVisibility(View.INVISIBLE);
		simpleView.bankerStatusText.setVisibility(View.INVISIBLE);
	}

	public void show() {
		simpleView.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		// GONE also makes showFloatScoreAtTop skip its labels, though showFloatScoreAtBottom does
		// not check.
		simpleView.setVisibility(View.GONE);
	}

	@Override
	public void initView() {
		// The panel and the dialog must exist before any click or event arrives.
		simpleView = ((PhoneBaseRoomActivity) getActivity())
				.mSicBoSimpleView;
		betDialog = new BetInputDialog(getActivity());
		
		simpleView.startButton.setOnClickListener(this);
		simpleView.robBankerButton.setOnClickListener(this);
		simpleView.noBankerButton.setOnClickListener(this);
		simpleView.betButton.setOnClickListener(this);
		simpleView.entryButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on ids not listed below are ignored.
		switch (v.getId()) {
		case R.id.tv_start:// 开始按钮
			SicBoGameController.getInstance().requestRoundStart();
			break;
		case R.id.tv_betbtn:// 下注按钮
			betDialog.show();
			break;
		case R.id.btn_rob_banker:// 抢庄按钮
			// The current banker's cash becomes the minimum amount the dialog accepts.
			BankerInfo info = SicBoGameController.getInstance().getGameInfo().getDeclarerInfo();
			betDialog.showWithMinimum(info.getCash());
			break;
		case R.id.iv_bottom_gameresult_cancel:
		case R.id.btn_continue:// 继续游戏按钮
			// Both ids set gameState to 1 and then open the game activity with the stored roomId
			// and mode 2.
			if (roomId != null && !roomId.isEmpty()) {
				SicBoGameController.getInstance().gameState = 1;
				SicBoGameActivity.start(getActivity(), roomId, 2);
			}
			break;
		}
	}

	@Override
	public void onReceiveEvent(EventSource source, Object data) {
		// Any Bundle must carry a "type" string, because equals is called on it. An init bundle
		// sets roomId and then returns at the SicBoEvent check below.
		if (data instanceof Bundle) {
			Bundle bundle = (Bundle) data;
			if (bundle.getString("type").equals("KEY_INITINFO")) {
				roomId = bundle.getString("roomId");
			}
		}
		if (!(data instanceof SicBoEvent)) {
			return;
		}
		SicBoEvent evt = (SicBoEvent) data;
		switch (evt.eventType) {
		case CMD_LOADGAMEINFO:
			refreshGameInfo();
			break;
		// A banker has been chosen. The banker sees the rob button disabled and the start button
		// disabled; other users get an enabled rob button.
		case CMD_PLAYBEBANKER:
			SicBoGameInfo info = SicBoGameController.getInstance().getGameInfo();
			BankerInfo bankerInfo = info.getDeclarerInfo();
			simpleView.bankerCashText.setText("$" + bankerInfo.getCash());
			if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
				simpleView.startButton.setEnabled(false);
				showRobBankerState();
				setRobBankerEnabled(false);
				simpleView.cashSumText.setText("$" + info.getCashSum());
			} else {
				simpleView.cashSumText.setText("$" + SicBoGameController.getInstance().myBetCash);
				showRobBankerState();
				setRobBankerEnabled(true);
			}
			break;
		// The banker gets an enabled start button. Other users see the bet button, disabled until
		// CMD_BEGINBET.
		case CMD_STARTBET:
			if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
				simpleView.startButton.setEnabled(true);
				showStartState();
			} else {
				showBetButtonState();
				setBetButtonEnabled(false);
			}
			break;
		// No banker this round, so only the user's own bet is shown as cash.
		case CMD_PLAYERNOTBEBANKER:
			simpleView.bankerCashText.setText("无人开战");
			simpleView.cashSumText.setText("$" + SicBoGameController.getInstance().myBetCash);
			showNoOneRobState();
			break;
		// Resets the start label left by the countdown, then opens betting for non-bankers.
		case CMD_BEGINBET:
			simpleView.startButton.setText("开始");
			refreshCash();
			if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
				showBettingState();
			} else {
				setBetButtonEnabled(true);
			}
			break;
		case CMD_OPENDICE:
			// The cast assumes the event carries a SicBoGameResult. The top float shows the
			// banker's cash from that result; afterwards the banker returns to the start state and
			// other users can no longer bet.
			SicBoGameResult result = (SicBoGameResult) evt.data;
			showFloatScoreAtTop(result.getStakeResList().getDeclarerInfo().getCash());
			if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
				showStartState();
			} else {
				setBetButtonEnabled(false);
			}
			break;
		case CMD_PLAYERBETED:
			// The banker sees a float for every player's bet, while a player sees a float only for
			// their own.
			SicBoPlayerBetInfo betInfo = (SicBoPlayerBetInfo) evt.data;
			if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
				showFloatScoreAtBottom(betInfo.getCash());
			} else if (betInfo.getUid().equals(LiveRoomState.userId)) {
				showFloatScoreAtBottom(betInfo.getCash());
			}
			refreshCash();
			break;
		case CMD_OPEN_COUNTDOWN:
			refreshBetCountdown();
			break;
		case CMD_START_COUNTDOWN:
			refreshStartCountdown();
			break;
		case CMD_ROBCOUNTDOWN:
			refreshRobCountdown();
			break;
		case CMD_TOAST_MSG:
			// Toasts are shown only while gameState is 2.
			if (SicBoGameController.getInstance().gameState==2) {
				new ToastHelper(getActivity(), (String)evt.data).show();
			}
			break;
		case CMD_UPDATA_BANKERCASH:
			simpleView.bankerCashText.setText("$"+SicBoGameController.getInstance().getGameInfo().getDeclarerInfo().getCash());
			break;
		case CMD_STOPLIVING:
			// This toast is shown only while gameState is 1, the value the continue button sets.
			if (SicBoGameController.getInstance().gameState==1) {
				new ToastHelper(getActivity(), "糟糕，主播被妖怪抓走了！换个房间继续骰宝？").show();
			}
			break;
		}
	}

}
