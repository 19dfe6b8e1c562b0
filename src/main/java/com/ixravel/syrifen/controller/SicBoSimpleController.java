/*
 * Drives the compact sic bo panel inside the live room. initView binds the SicBoSimpleView
 * buttons. After that, onReceiveEvent reacts to each SicBoEvent by redrawing dice, countdowns,
 * cash labels and which state view is shown. All game data is read from the SicBoGameController
 * singleton. Whether LiveRoomState.userId is the banker decides most branches. Clicks change
 * singleton state, open SicBoGameActivity or show the BetInputDialog. initView must run before any
 * event or click arrives, since every handler uses simpleView.
 */
package com.ixravel.syrifen.controller;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.activities.SicBoGameActivity;
import com.ixravel.syrifen.callbacks.SicBoGameController;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.BankerInfo;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoGameInfo;
import com.ixravel.syrifen.entity.SicBoGameResult;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.BetInputDialog;
import com.syrifen.view.SicBoSimpleView;

public class SicBoSimpleController extends BaseController implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private SicBoSimpleView simpleView;

	private BetInputDialog bettingDialog;

	/**
	 * Maps a die value from 1 to 6 to its small face drawable; any other value, such as 0, gives
	 * the blank face.
	 */
	private int diceFaceResId(int point) {
		switch (point) {
		case 1:
			return R.drawable.sicbo_small1;
		case 2:
			return R.drawable.sicbo_small2;
		case 3:
			return R.drawable.sicbo_small3;
		case 4:
			return R.drawable.sicbo_small4;
		case 5:
			return R.drawable.sicbo_small5;
		case 6:
			return R.drawable.sicbo_small6;
		default:
			return R.drawable.sicbo_blank;
		}
	}

	/**
	 * Sets one image per point, in order. points must be no longer than diceViews, or get(i)
	 * throws.
	 */
	private void showDicePoints(int[] points) {
		for (int i=0; i<points.length; i++) {
			ImageView diceImage = simpleView.diceViews.get(i);
			diceImage.setImageResource(diceFaceResId(points[i]));
		}
	}

	/**
	 * Blanks every die at the start of a round, before new points arrive.
	 */
	private void resetDiceImages() {
		for (ImageView diceImg : simpleView.diceViews) {
			diceImg.setImageResource(R.drawable.sicbo_blank);
		}
	}

	/**
	 * 更新抢庄倒计时
	 */
	private void updateRobCountdown() {
		// Unlike the other countdowns, a negative value leaves the last text in place instead of
		// clearing it.
		if (SicBoGameController.getInstance().bankerCountdown >= 0)
			simpleView.robCountdownText.setText(SicBoGameController
					.getInstance().bankerCountdown + "s");

	}

	/**
	 * 更新开庄倒计时
	 */
	private void updateOpenCountdown() {
		// The banker gets the formatted open_countdown string in countdownView, and others get
		// bare seconds in openCountdownText. Below zero, whichever label the user sees is emptied.
		if (SicBoGameController.getInstance().statusCountdown >= 0) {
			if (SicBoGameController.getInstance().isBanker(
					LiveRoomState.userId)) {
				simpleView.countdownView
						.setText(String.format(getLiveActivity().getString(R.string.open_countdown),
								SicBoGameController.getInstance().statusCountdown));
			} else {
				simpleView.openCountdownText
						.setText(SicBoGameController
								.getInstance().statusCountdown + "s");
			}
		} else {
			if (SicBoGameController.getInstance().isBanker(
					LiveRoomState.userId)) {
				simpleView.countdownView.setText("");
			} else {
				simpleView.openCountdownText.setText("");
			}
		}
	}

	/**
	 * 更新投注倒计时
	 */
	private void updateStartCountdown() {
		// betCountdown is divided by 10 with integer division, so 57 shows as "5s" and 9 as "0s".
		if (SicBoGameController.getInstance().betCountdown >= 0) {
			simpleView.startCountdownText
					.setText(SicBoGameController.getInstance().betCountdown / 10
							+ "s");
		} else {
			simpleView.startCountdownText.setText("");
		}

	}

	/**
	 * 更新用户剩余余额
	 */
	private void updateCashDisplay() {
		// The banker sees the game's total cash sum; anyone else sees their own userCash.
		if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
			simpleView.cashText.setText("$" + SicBoGameController.getInstance().getGameInfo().getCashSum());
		} else {
			simpleView.cashText.setText("$" + SicBoGameController.getInstance().userCash);
		}
	}
	
	/**
	 * Rebuilds the panel from a full game info snapshot. Status 1 and status 0 change the layout;
	 * any other status only refreshes the cash and declarer labels.
	 */
	private void refreshGameInfo() {
		SicBoGameInfo gameInfo = SicBoGameController.getInstance().getGameInfo();
		this.updateDeclarerCash();
		simpleView.declarerCashText.setText("$"
				+ gameInfo.getDeclarerInfo().getCash());
		// Status 1 enables the banker button. The banker sees the countdown view and others the
		// start view.
		if (gameInfo.getStatus() == 1) {
			setBankerButtonEnabled(true);
			if (SicBoGameController.getInstance().isBanker(
					LiveRoomState.userId)) {
				showCountdownState();
			} else {
				showStartState();
				onRefreshed();
			}
		}
		// Status 0 disables the banker button. The banker sees the open view; other players see
		// the start view if someone is banker, else the no-person text with the waiting layout.
		if (gameInfo.getStatus() == 0) {
			setBankerButtonEnabled(false);
			if (SicBoGameController.getInstance().isBanker(
					LiveRoomState.userId)) {
				showOpenState();
			} else if (SicBoGameController.getInstance().hasBanker()) {
				showStartState();
			} else {
				simpleView.stateText.setText(R.string.state_sicbo_noperson);
				simpleView.declarerCashText.setText("");
				showWaitingState();
			}
		}
	}
	
	private void onRefreshed() {
	};
	
	private void updateVisibility() {
		// Only gameState 2 shows the panel. Other values make it INVISIBLE, which keeps its layout
		// space, while hide() uses GONE.
		if (SicBoGameController.getInstance().gameState == 2) {
			simpleView.setVisibility(View.VISIBLE);
		} else {
			simpleView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Like the other show*State methods, this sets all six state views at once, so calling one
	 * fully replaces the previous layout. Here the rob countdown and the place-bet button are
	 * shown.
	 */
	public void showBetButtons() {
		simpleView.robCountdownText.setVisibility(View.VISIBLE);
		simpleView.placeBetButton.setVisibility(View.VISIBLE);
		simpleView.startStateView.setVisibility(View.INVISIBLE);
		simpleView.openStateView.setVisibility(View.INVISIBLE);
		simpleView.betInputButton.setVisibility(View.INVISIBLE);
		simpleView.countdownView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Enabled state and background change together, so a disabled button also looks grey.
	 */
	public void setBetButtonEnabled(boolean isEnable) {
		int bgResId;
		if (isEnable) {
			bgResId = R.drawable.blue_button_selector;
		} else {
			bgResId = R.drawable.btn_light_gray_bg;
		}
		simpleView.placeBetButton.setEnabled(isEnable);
		simpleView.placeBetButton.setBackgroundResource(bgResId);
	}

	/**
	 * Only the bet input button stays visible.
	 */
	public void showWaitingState() {
		simpleView.robCountdownText.setVisibility(View.INVISIBLE);
		simpleView.placeBetButton.setVisibility(View.INVISIBLE);
		simpleView.startStateView.setVisibility(View.INVISIBLE);
		simpleView.openStateView.setVisibility(View.INVISIBLE);
		simpleView.betInputButton.setVisibility(View.VISIBLE);
		simpleView.countdownView.setVisibility(View.INVISIBLE);
	}

	public void setBankerButtonEnabled(boolean isEnable) {
		int bgResId;
		if (isEnable) {
			bgResId = R.drawable.btn_orange_bg;
		} else {
			bgResId = R.drawable.btn_grey_bg;
		}
		simpleView.bankerButton.setEnabled(isEnable);
		simpleView.bankerButton.setBackgroundResource(bgResId);
	}

	/**
	 * showOpenState, showStartState and showCountdownState each leave just one of openStateView,
	 * startStateView and countdownView visible.
	 */
	public void showOpenState() {
		simpleView.robCountdownText.setVisibility(View.INVISIBLE);
		simpleView.placeBetButton.setVisibility(View.INVISIBLE);
		simpleView.startStateView.setVisibility(View.INVISIBLE);
		simpleView.openStateView.setVisibility(View.VISIBLE);
		simpleView.betInputButton.setVisibility(View.INVISIBLE);
		simpleView.countdownView.setVisibility(View.INVISIBLE);
	}

	public void showStartState() {
		simpleView.robCountdownText.setVisibility(View.INVISIBLE);
		simpleView.placeBetButton.setVisibility(View.INVISIBLE);
		simpleView.startStateView.setVisibility(View.VISIBLE);
		simpleView.openStateView.setVisibility(View.INVISIBLE);
		simpleView.betInputButton.setVisibility(View.INVISIBLE);
		simpleView.countdownView.setVisibility(View.INVISIBLE);
	}

	public void showCountdownState() {
		simpleView.robCountdownText.setVisibility(View.INVISIBLE);
		simpleView.placeBetButton.setVisibility(View.INVISIBLE);
		simpleView.startStateView.setVisibility(View.INVISIBLE);
		simpleView.openStateView.setVisibility(View.INVISIBLE);
		simpleView.betInputButton.setVisibility(View.INVISIBLE);
		simpleView.countdownView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the role label and the cash line together, using the same banker rule as
	 * updateCashDisplay.
	 */
	public void updateDeclarerCash() {
		if (SicBoGameController.getInstance().isBanker(
				LiveRoomState.userId)) {
			simpleView.statusText
					.setText(R.string.state_sicbo_youbanker);
			simpleView.cashText.setText("$" + SicBoGameController
					.getInstance().getGameInfo().getCashSum());
		} else {
			simpleView.statusText
					.setText(R.string.state_sicbo_nouser);
			simpleView.cashText.setText("$" + SicBoGameController.getInstance().userCash);
		}
	}

	public void show() {
		simpleView.setVisibility(View.VISIBLE);
	}

	@Override
	public Activity getActivity() {
		return getLiveActivity();
	}

	public void hide() {
		simpleView.setVisibility(View.GONE);
	}

	/**
	 * Casts whatever BaseController's activity.get() returns; every caller here treats the result
	 * as a LiveActivity.
	 */
	public LiveActivity getLiveActivity() {
		return (LiveActivity) activity.get();
	}

	/**
	 * The dialog and view lookups need the live activity, and all six listeners must be set here,
	 * or the panel's buttons do nothing.
	 */
	@Override
	public void initView() {
		bettingDialog = new BetInputDialog(getLiveActivity());
		simpleView = (SicBoSimpleView) getLiveActivity().findViewById(R.id.sicbo_simple_view);

		simpleView.betInputButton.setOnClickListener(this);
		simpleView.bankerButton.setOnClickListener(this);
		simpleView.robBankerButton.setOnClickListener(this);
		simpleView.rechargeButton.setOnClickListener(this);
		simpleView.placeBetButton.setOnClickListener(this);
		simpleView.autoStartCheckBox.setOnCheckedChangeListener(this);
	}

	public void refreshVisibility() {
		updateVisibility();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.BTN_AUTOSTART:
			SicBoGameController.getInstance().setAutoStart(isChecked);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 开庄下注按钮
		case R.id.BTN_STARTBETI:
		// Both bet buttons set gameState to 1, then open SicBoGameActivity for this room with 1 as
		// the last argument. Without an activity or room info, only the state changes.
		case R.id.BTN_PLACEBET:
			SicBoGameController.getInstance().gameState = 1;
			if (getLiveActivity() != null && getLiveActivity().roomInfo != null) {
				SicBoGameActivity.start(getLiveActivity(), getLiveActivity().roomInfo.roomId, 1);
			}
			break;

		case R.id.BTN_ROBBANKER:
			SicBoGameController.getInstance().requestRoundStart();
			break;

		// Opens the bet dialog with the current banker's cash as its minimum; the recharge button
		// below opens it with no minimum.
		case R.id.BTN_BANKER:

			long declarerCash = SicBoGameController
					.getInstance().getGameInfo().getDeclarerInfo().getCash();
			bettingDialog.showWithMinimum(declarerCash);
			break;

		case R.id.BTN_RECHARGE:
			bettingDialog.show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onReceiveEvent(EventSource source, Object object) {
		// Objects that are not SicBoEvent instances are ignored.
		if (object instanceof SicBoEvent) {
			SicBoEvent event = (SicBoEvent) object;
			switch (event.eventType) {
			case CMD_AUTOSTARTCHANGE:
				boolean isAutoStart = (Boolean) event.data;
				// setChecked would fire onCheckedChanged and write the value back to the
				// singleton, so it is called only when the box differs.
				if (simpleView.autoStartCheckBox.isChecked() != isAutoStart)
					simpleView.autoStartCheckBox.setChecked(isAutoStart);
				break;
			case CMD_TOAST_MSG:
				// Toasts only appear while gameState is 2, the same state in which
				// updateVisibility shows the panel.
				if (SicBoGameController.getInstance().gameState == 2) {
					new ToastHelper(getLiveActivity(), (String) event.data).show();
				}
				break;
			// 开局通知
			case CMD_BEGINBET:
				// A new round clears the bet countdown, refreshes cash and blanks the dice. The
				// banker sees the countdown view, and others get the banker button enabled.
				simpleView.startCountdownText.setText("");
				updateCashDisplay();
				resetDiceImages();
				if (SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
					showCountdownState();
				} else {
					setBankerButtonEnabled(true);
				}
				break;

			// 开骰子命令
			case CMD_OPENDICE:
				// event.data must be a SicBoGameResult. Declarer cash is refreshed only when
				// declarer info exists.
				SicBoGameResult openDiceEvt = (SicBoGameResult) event.data;
				if (SicBoGameController.getInstance().getGameInfo().getDeclarerInfo() != null)
					simpleView.declarerCashText
							.setText("$"
									+ SicBoGameController.getInstance().getGameInfo().getDeclarerInfo()
									.getCash());
				if (SicBoGameController.getInstance().isBanker(
						LiveRoomState.userId)) {
					showOpenState();
				} else {
					setBankerButtonEnabled(false);
				}
				showDicePoints(openDiceEvt.getPoints());
				break;

			// 上庄通知
			case CMD_PLAYBEBANKER:
				// Someone became banker. That user gets a disabled rob button and a disabled
				// place-bet button; everyone else gets an enabled place-bet button.
				BankerInfo info = SicBoGameController.getInstance()
						.getGameInfo().getDeclarerInfo();

				simpleView.stateText
						.setText(R.string.state_sicbo_waitstart);
				simpleView.declarerCashText.setText("$" + info.getCash());
				if (SicBoGameController.getInstance().isBanker(
						LiveRoomState.userId)) {
					simpleView.robBankerButton.setEnabled(false);
					showBetButtons();
					setBetButtonEnabled(false);
					simpleView.statusText
							.setText(R.string.state_sicbo_youbanker);
					simpleView.cashText.setText("$" + SicBoGameController.getInstance().getGameInfo().getCashSum());
				} else {
					simpleView.statusText
							.setText(R.string.state_sicbo_nouser);
					simpleView.cashText.setText("$" + SicBoGameController.getInstance().userCash);
					showBetButtons();
					setBetButtonEnabled(true);
				}
				break;

			// 下庄通知
			case CMD_PLAYERNOTBEBANKER:
				// No banker is left, so the labels and layout return to the waiting state with the
				// player's own cash.
				simpleView.stateText
						.setText(R.string.state_sicbo_noperson);
				simpleView.statusText
						.setText(R.string.state_sicbo_nouser);
				simpleView.declarerCashText.setText("");
				simpleView.cashText.setText("$" + SicBoGameController.getInstance().userCash);
				showWaitingState();
				break;

			// 刷新游戏状态
			case CMD_LOADGAMEINFO:
				refreshGameInfo();
				break;

			// 开庄通知
			case CMD_STARTBET:
				// The banker re-enables the rob button and sees the open view; others see the
				// start view with the banker button disabled.
				if (SicBoGameController.getInstance().isBanker(
						LiveRoomState.userId)) {
					simpleView.robBankerButton.setEnabled(true);
					showOpenState();
				} else {
					showStartState();
					setBankerButtonEnabled(false);
				}

				break;

			// 玩家下注
			case CMD_PLAYERBETED:
				updateCashDisplay();
				break;

			case CMD_CHATNOTIFY_BROADCAST:
				// Broadcast text is passed to updateResult; CMD_GAMESTATUS_CHANG below passes null
				// to it when gameState becomes 3.
				String args = (String) event.data;
				simpleView.updateResult(args);
				break;

			case CMD_ROBCOUNTDOWN:
				// Countdown events carry no data that is used; each redraws from the singleton's
				// countdown fields.
				updateRobCountdown();
				break;

			case CMD_START_COUNTDOWN:
				updateStartCountdown();
				break;
			case CMD_OPEN_COUNTDOWN:
				updateOpenCountdown();
				break;
			case CMD_GAMESTATUS_CHANG:
				if (SicBoGameController.getInstance().gameState == 3) {
					simpleView.updateResult(null);
				}
				break;

			default:
				break;
			}
		}

	}

}
