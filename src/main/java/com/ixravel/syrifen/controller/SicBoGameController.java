/*
 * Events pushed by the game-state singleton enter through onReceiveEvent, which casts them to
 * SicBoEvent and switches on eventType to helpers that redraw labels, bet views, countdown images
 * and the dice lid. The four show…State helpers each write the same five controls, making one
 * group visible and hiding the rest, while the set…Enabled helpers pair enabled state with full or
 * half alpha. Clicks and the auto-start checkbox reach onClick and onCheckedChanged only after
 * initView has registered this object on those views. Its own state is small: the exit-menu
 * toggle, an arrow-animation flag, and a Handler whose delayed result-dialog tasks releaseResouce
 * cancels.
 */
package com.ixravel.syrifen.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.BankerInfo;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoGameInfo;
import com.ixravel.syrifen.entity.SicBoGameResult;
import com.ixravel.syrifen.entity.SicBoPlayerBetInfo;
import com.ixravel.syrifen.entity.SicBoStakeRes;
import com.ixravel.syrifen.entity.StackInfo;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LargeSicboBetView;

import org.json.JSONObject;

/**
 * Renders the sic bo screen for SicBoGameActivity. All game state is read from the singleton
 * com.ixravel.syrifen.callbacks.SicBoGameController, which has the same simple name as this class, so
 * it is always written fully qualified. This class only reflects that state in views and forwards
 * user actions to it.
 */
public class SicBoGameController extends BaseController implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Starts false, so the exit menu stays hidden until the first tap on exit_sicbo; onClick flips
     * it and updateExitLayout applies it.
     */
    private boolean exitLayoutShown = false;// 退出按钮弹出状态

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the controller,
     * and the posted dialog tasks run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Posted one second after the dice open; it is kept in a field so releaseResouce can remove
     * this exact instance.
     */
    private Runnable showDialogTask = new ShowDialogTask(this);

    /**
     * Posted four seconds after the dice open, three seconds after the show task, so the result
     * dialog stays up for about three seconds.
     */
    public Runnable dismissDialogTask = new DismissResultDialogTask(this);

    /**
     * True while the float animation runs on the arrow; startArrowAnimation checks it so repeated
     * countdown ticks do not restart the animation on every tick.
     */
    private boolean arrowAnimating = false;

    /**
     * 根据chipIndex定位BetView
     */
    private LargeSicboBetView findBetView(int index) {
        // Linear scan of the activity's bet view list: it returns the first view whose chipIndex
        // equals index, or null when none matches. applyStakes, showResult and the bet events use
        // the result directly, so the index they pass must exist in the list.
        for (LargeSicboBetView betView : getSicBoActivity().mBetViewList) {
            if (betView.chipIndex == index) {
                return betView;
            }
        }
        return null;
    }

    /**
     * 背景高亮
     * 
     * @param clickView
     */
    private void selectBetView(View clickView) {
        // The click source is one of the nine bet views registered in initView, so the cast holds
        // for every caller in onClick.
        LargeSicboBetView betView = (LargeSicboBetView) clickView;
        // Every other view is cleared before the clicked one is toggled, which keeps at most one
        // selection; findSelectedBetView relies on that when a chip button is pressed.
        for (LargeSicboBetView theBetView : getSicBoActivity().mBetViewList) {
            if (betView != theBetView) {
                theBetView.setBetSelected(false);
            }
        }
        betView.toggleSelected();
    }

    /**
     * 显示消息对话框，点击确定后退出游戏
     */
    @SuppressLint("InflateParams")
    private void showMessageDialog(String message) {
        Dialog dialog = new Dialog(getSicBoActivity(), R.style.MessageDialog);

        // Inflated with a null parent, so the root layout parameters of view_toast are not applied
        // before the dialog takes the view as its content.
        View layout = LayoutInflater.from(getSicBoActivity()).inflate(
                R.layout.view_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        dialog.setContentView(layout);

        // With cancel disabled the back key cannot close the dialog, leaving the confirm button,
        // which finishes the activity, as the way out.
        dialog.setCancelable(false);

        Button btnConfirm = (Button) (layout.findViewById(R.id.btn_confirm));

        // The listener gets this dialog so it can dismiss it before finishing the activity.
        btnConfirm.setOnClickListener(new ExitDialogClickListener(this, dialog));

        // Showing a dialog on a finishing activity can fail for lack of a window, so the dialog is
        // built but not shown once the activity is finishing.
        if (!getSicBoActivity().isFinishing()) {
            dialog.show();
        }
    }

    private void setRobBankerEnabled(boolean b) {
        // Enabled means alpha 1 and disabled means alpha 0.5, the same convention as
        // setCustomButtonEnabled and setBetButtonsEnabled.
        float alpha = b ? 1 : 0.5f;
        getSicBoActivity().mButtonRobBanker.setEnabled(b);
        getSicBoActivity().mButtonRobBanker.setAlpha(alpha);
    }

    private void setCustomButtonEnabled(boolean b) {
        float alpha = b ? 1 : 0.5f;
        getSicBoActivity().mSicBoCustomButton.setEnabled(b);
        getSicBoActivity().mSicBoCustomButton.setAlpha(alpha);
    }

    private void updateGameNum() {
        // Only a positive banker streak is shown, e.g. 3 sets the text to 3 and shows the layout,
        // while 0 or a negative value hides the whole layout.
        int bankerStreak = com.ixravel.syrifen.callbacks.SicBoGameController
                .getInstance().bankerStreak;
        if (bankerStreak > 0) {
            getSicBoActivity().mTextViewGameNum.setText("" + bankerStreak);
            getSicBoActivity().mLayoutGameNum.setVisibility(View.VISIBLE);
        } else {
            getSicBoActivity().mLayoutGameNum.setVisibility(View.GONE);
        }

    }

    private void refreshBetViews() {
        // Calls reset on every bet view; CMD_BEGINBET uses it so each round starts from freshly
        // reset views.
        for (LargeSicboBetView betView : getSicBoActivity().mBetViewList) {
            betView.reset();
        }
    }

    /**
     * 显示抢庄按钮
     */
    private void showRobBankerState() {
        // 显示抢庄/下庄 隐藏自定义投注
        getSicBoActivity().mButtonRobBanker.setVisibility(View.VISIBLE);
        // The rob button is the only visible control in this state; whether it can be pressed is
        // set separately by setRobBankerEnabled.
        getSicBoActivity().mButtonBeBanker.setVisibility(View.INVISIBLE);
        getSicBoActivity().mBetLayout.setVisibility(View.INVISIBLE);
        getSicBoActivity().mSicBoCustomButton.setVisibility(View.INVISIBLE);
        getSicBoActivity().mCheckBoxAutoStart.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示"上庄"按钮
     */
    private void showBeBankerState() {
        // Used when the seat is free: by loadGameInfo when the singleton reports no banker, and by
        // CMD_PLAYERNOTBEBANKER.
        getSicBoActivity().mButtonBeBanker.setVisibility(View.VISIBLE);
        getSicBoActivity().mBetLayout.setVisibility(View.INVISIBLE);
        getSicBoActivity().mSicBoCustomButton.setVisibility(View.INVISIBLE);
        getSicBoActivity().mCheckBoxAutoStart.setVisibility(View.INVISIBLE);
        getSicBoActivity().mButtonRobBanker.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示自定义投注按钮
     */
    private void showCustomBetState() {
        getSicBoActivity().mButtonBeBanker.setVisibility(View.INVISIBLE);
        getSicBoActivity().mBetLayout.setVisibility(View.INVISIBLE);
        // The auto-start checkbox is shown only together with the custom button; every other state
        // helper hides both.
        getSicBoActivity().mSicBoCustomButton.setVisibility(View.VISIBLE);
        getSicBoActivity().mCheckBoxAutoStart.setVisibility(View.VISIBLE);
        getSicBoActivity().mButtonRobBanker.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示全部的 投注背景Layout
     */
    private void showBetLayoutState() {
        getSicBoActivity().mButtonBeBanker.setVisibility(View.INVISIBLE);
        // Only the bet layout is visible; whether the chip buttons inside can be pressed is set
        // afterwards through setBetButtonsEnabled.
        getSicBoActivity().mBetLayout.setVisibility(View.VISIBLE);
        getSicBoActivity().mSicBoCustomButton.setVisibility(View.INVISIBLE);
        getSicBoActivity().mCheckBoxAutoStart.setVisibility(View.INVISIBLE);
        getSicBoActivity().mButtonRobBanker.setVisibility(View.INVISIBLE);
    }

    /**
     * Full redraw from the singleton's current game info for CMD_LOADGAMEINFO: unlike the
     * single-event cases it rebuilds the labels, stake totals, the stored result and the control
     * state in one pass.
     */
    private void loadGameInfo() {
        SicBoGameInfo gameInfo = com.ixravel.syrifen.callbacks.SicBoGameController
                .getInstance().getGameInfo();
        // The table total is written without a dollar sign, while the user's and the banker's
        // amounts below get one.
        getSicBoActivity().mTextViewAllGold
                .setText(String.valueOf(gameInfo.getCashSum()));
        getSicBoActivity().mTextViewSelfGold.setText("$"
                + com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().userCash);
        // A stored result is replayed: the dice are rolled to its points and the winning bet views
        // are marked through showResult.
        if (null != com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().currentResult) {
            getSicBoActivity().mGameDiceTable
                    .rollDice(com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().currentResult.getPoints());
            showResult(com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().currentResult);
        }
        // A declarer object whose uid is null counts as no banker here; the labels are cleared to
        // an empty amount and a lone colon, as CMD_PLAYERNOTBEBANKER does.
        if (gameInfo.getDeclarerInfo() != null
                && gameInfo.getDeclarerInfo().getUid() != null) {
            getSicBoActivity().mTextViewBankerGold.setText("$"
                    + gameInfo.getDeclarerInfo().getCash());
            getSicBoActivity().mTextViewBankerName.setText(gameInfo
                    .getDeclarerInfo().getNickName() + ":");
        } else {
            getSicBoActivity().mTextViewBankerGold.setText("");
            getSicBoActivity().mTextViewBankerName.setText(":");
        }
        // Stake totals are applied before the status branches, so the bet views show the table's
        // existing bets whichever layout becomes visible.
        applyStakes();

        // Only status 1 and status 0 are handled; any other status leaves control visibility as
        // the previous state set it.
        if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().getGameInfo().getStatus() == 1) {
            updateGameNum();
            showDiceLid();

            // At status 1 the banker sees the custom button disabled and the status countdown is
            // started, while every other player gets the bet layout with chip buttons enabled.
            if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
                showCustomBetState();
                setCustomButtonEnabled(false);
                com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().startStatusCountdown();
            } else {
                showBetLayoutState();
                setBetButtonsEnabled(true);
            }
        }

        // Not an else branch, but one status value cannot equal both 1 and 0, so at most one of
        // the two blocks runs.
        if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().getGameInfo().getStatus() == 0) {
            hideDiceLid();
            // At status 0 the banker's custom button is enabled and the bet countdown starts;
            // other players see the be-banker button or a disabled bet layout.
            if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().isBanker(LiveRoomState.userId)) {
                showCustomBetState();
                setCustomButtonEnabled(true);
                com.ixravel.syrifen.callbacks.SicBoGameController.getInstance()
                        .startBetCountdown();
            } else {
                // A missing declarer, a null uid and an empty uid all mean the seat is free.
                if (!com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().hasBanker()) {
                    showBeBankerState();
                } else {
                    showBetLayoutState();
                    setBetButtonsEnabled(false);
                }
            }
        }

    }

    private void applyStakes() {
        // Copies each stake's cash total onto the bet view whose chipIndex equals the stake type,
        // e.g. a type 5 stake with cashSum 300 sets view 5's total to 300; views with no stake
        // entry keep their previous total.
        for (StackInfo stack : com.ixravel.syrifen.callbacks.SicBoGameController
                .getInstance().getGameInfo().getStakeList()) {
            LargeSicboBetView betView = findBetView(stack.getType());
            betView.setTotalBet(stack.getCashSum());
        }
    }

    private void updateExitLayout() {
        // GONE rather than INVISIBLE frees the menu's space while it is hidden.
        if (exitLayoutShown) {
            getSicBoActivity().mExitLayout.setVisibility(View.VISIBLE);
        } else {
            getSicBoActivity().mExitLayout.setVisibility(View.GONE);
        }
    }

    private LargeSicboBetView findSelectedBetView() {
        // Returns the first view whose selected flag is set, or null; since selectBetView keeps at
        // most one set, the first is the only one.
        for (LargeSicboBetView betView : getSicBoActivity().mBetViewList) {
            if (betView.selected) {
                return betView;
            }
        }
        return null;
    }

    private void updateStartCountdown() {
        // Driven by CMD_START_COUNTDOWN; the value is read from the singleton's betCountdown on
        // every tick.
        int countdown = com.ixravel.syrifen.callbacks.SicBoGameController
                .getInstance().betCountdown;
        if (countdown >= 0) // [0,60]
        {
            // 上庄者
            if (getSicBoActivity().mSicBoCustomButton.isEnabled()) {
                // Only the banker's enabled custom button reacts: its weight is the remaining
                // share of 60, e.g. 45 gives 0.75 and 0 gives 0.
                getSicBoActivity().mSicBoCustomButton.setWeight(
                        (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().betCountdown / 60.0f));
                // Toggles on every multiple of five, e.g. at 60, 55, 50 and so on down to 0, so
                // with one event per value the button flips every fifth tick.
                if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().betCountdown % 5 == 0) {
                    getSicBoActivity().mSicBoCustomButton.toggle();
                }
                // Called on every tick, but the arrowAnimating flag lets only the first call start
                // the animation.
                startArrowAnimation();
            }
        } else {
            // A negative countdown ends the phase: the flag is cleared so the next countdown can
            // start the arrow again, and the button is reset.
            stopArrowAnimation();
            getSicBoActivity().mSicBoCustomButton.reset();
        }
    }

    private void startArrowAnimation() {
        // Visibility is set on every call, but the animation is started only once until
        // stopArrowAnimation clears the flag.
        getSicBoActivity().mImageViewArrow.setVisibility(View.VISIBLE);
        if (!arrowAnimating) {
            getSicBoActivity().mImageViewArrow
                    .startAnimation(getSicBoActivity().floatAnimation);
            arrowAnimating = true;
        }
    }

    private void stopArrowAnimation() {
        // The flag is cleared along with the animation so a later startArrowAnimation starts it
        // afresh.
        arrowAnimating = false;
        getSicBoActivity().mImageViewArrow.clearAnimation();
        getSicBoActivity().mImageViewArrow.setVisibility(View.INVISIBLE);
    }

    private void updateRobCountdown() {
        // Driven by CMD_ROBCOUNTDOWN; each value from 1 through 15 selects its own die image.
        int countdown = com.ixravel.syrifen.callbacks.SicBoGameController
                .getInstance().bankerCountdown;

        if (countdown >= 0) {
            getSicBoActivity().mImageViewOpenCountDown
                    .setVisibility(View.VISIBLE);
            // Values 0 and above 15 have no case: the image view is made visible but keeps
            // whatever image it last showed.
            switch (countdown) {
            case 1:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_1_3x);
                break;
            case 2:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_2_3x);
                break;
            case 3:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_3_3x);
                break;
            case 4:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_4_3x);
                break;
            case 5:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_5_3x);
                break;
            case 6:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_6_3x);
                break;
            case 7:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_7_3x);
                break;
            case 8:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_8_3x);
                break;
            case 9:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_9_3x);
                break;
            case 10:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_10_3x);
                break;
            case 11:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_11_3x);
                break;
            case 12:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_12_3x);
                break;
            case 13:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_13_3x);
                break;
            case 14:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_14_3x);
                break;
            case 15:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_15_3x);
                break;
            }
        } else {
            // Negative values hide the image; the same view is shared with updateOpenCountdown, so
            // whichever countdown ran last decides its state.
            getSicBoActivity().mImageViewOpenCountDown
                    .setVisibility(View.INVISIBLE);
        }
    }

    private void updateOpenCountdown() {
        // Same value-to-image mapping as updateRobCountdown, but driven by statusCountdown through
        // CMD_OPEN_COUNTDOWN and listed from 15 down.
        int countdown = com.ixravel.syrifen.callbacks.SicBoGameController
                .getInstance().statusCountdown;

        if (countdown >= 0) {
            getSicBoActivity().mImageViewOpenCountDown
                    .setVisibility(View.VISIBLE);
            switch (countdown) {
            case 15:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_15_3x);
                break;
            case 14:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_14_3x);
                break;
            case 13:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_13_3x);
                break;
            case 12:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_12_3x);
                break;
            case 11:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_11_3x);
                break;
            case 10:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_10_3x);
                break;
            case 9:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_9_3x);
                break;
            case 8:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_8_3x);
                break;
            case 7:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_7_3x);
                break;
            case 6:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_6_3x);
                break;
            case 5:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_5_3x);
                break;
            case 4:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_4_3x);
                break;
            case 3:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_3_3x);
                break;
            case 2:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_2_3x);
                break;
            case 1:
                getSicBoActivity().mImageViewOpenCountDown
                        .setImageResource(R.drawable.sicbo_opencountdown_die_1_3x);
                break;
            // 0 or a value above 15 leaves the previous image in place while the view stays
            // visible.
            default:
                break;
            }
        } else {
            getSicBoActivity().mImageViewOpenCountDown
                    .setVisibility(View.INVISIBLE);
            if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().isBanker(
                    LiveRoomState.userId)) {
            }
        }
    }

    @Override
    public Activity getActivity() {
        // Returns the same object as the base class holds, typed as the sic bo activity, so
        // base-class callers and this class share one instance.
        return getSicBoActivity();
    }

    public SicBoGameActivity getSicBoActivity() {
        // The cast requires the attached activity to be a SicBoGameActivity; any other activity
        // throws ClassCastException on the first view helper call.
        return (SicBoGameActivity) super.getActivity();
    }

    @Override
    public void initView() {
        // Must run before any click or checkbox event can reach this controller: it registers this
        // object as click listener on the four chip buttons, the menu and banker buttons, both
        // exit-menu buttons and the nine bet views.
        SicBoGameActivity activity = getSicBoActivity();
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
        // These two buttons live inside mExitLayout, so they can be tapped only while
        // updateExitLayout has the menu visible.
        activity.mExitLayout.findViewById(R.id.sicbo_btn_exit_game).setOnClickListener(this);
        activity.mExitLayout.findViewById(R.id.sicbo_btn_exit_room).setOnClickListener(this);

        activity.mBetBaoziView.setOnClickListener(this);
        activity.mBetSmallView.setOnClickListener(this);
        activity.mBetBigView.setOnClickListener(this);
        activity.mBetPoint1View.setOnClickListener(this);
        activity.mBetPoint2View.setOnClickListener(this);
        activity.mBetPoint3View.setOnClickListener(this);
        activity.mBetPoint4View.setOnClickListener(this);
        activity.mBetPoint5View.setOnClickListener(this);
        activity.mBetPoint6View.setOnClickListener(this);
        // The checkbox reports to onCheckedChanged rather than onClick, including changes made by
        // setChecked in the CMD_AUTOSTARTCHANGE case.
        activity.mCheckBoxAutoStart.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button whose id is checkBox1 writes the singleton's auto-start flag; any other id
        // is ignored.
        switch (buttonView.getId()) {
        case R.id.checkBox1:
            com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().setAutoStart(
                    isChecked);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id not listed here falls to the default and does nothing.
        switch (v.getId()) {
        case R.id.btn_rule:
            getSicBoActivity().mRuleDialog.show();
            break;
        case R.id.btn_last_result:
            // Without a stored result the singleton is asked for the last one; otherwise the
            // dialog is filled from the stored stake list with the first argument 2, the same
            // value CMD_SHOWLASTRESULT passes, and shown at once.
            if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().currentResult == null) {
                com.ixravel.syrifen.callbacks.SicBoGameController.getInstance()
                        .requestLastResult();
            } else {
                getSicBoActivity().mResultDialog
                        .showResult(
                                2,
                                com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().currentResult
                                        .getStakeResList());
                getSicBoActivity().mResultDialog.show();
            }
            break;
        case R.id.btn_be_banker:
        case R.id.btn_rob:
            // Both buttons open the banker dialog with the current declarer's cash as the minimum,
            // which needs the declarer info to be set.
            getSicBoActivity().mBeBankerDialog.showWithMinimum(
                            com.ixravel.syrifen.callbacks.SicBoGameController.getInstance()
                                    .getGameInfo().getDeclarerInfo()
                                    .getCash());
            break;
        case R.id.custom_bet_btn:
            // The custom button only forwards a round-start request to the singleton; no view
            // changes happen here.
            com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().requestRoundStart();
            break;
        case R.id.easy_mode:
            getSicBoActivity().mBeBankerDialog.show();
            break;
        case R.id.exit_sicbo:
            // Each tap flips the menu: hidden, then shown, then hidden again.
            exitLayoutShown = !exitLayoutShown;
            updateExitLayout();
            break;
        case R.id.btn_back:
        case R.id.sicbo_btn_exit_game:
            // gameState is written before finish; CMD_TOAST_MSG shows toasts only while gameState
            // is 1, so toasts stop after this unless something sets it back.
            com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().gameState = 2;
            getSicBoActivity().finish();
            break;
        case R.id.sicbo_btn_exit_room:
            // Leaving the room also calls resetRoom on the singleton before finishing, which
            // leaving only the game skips.
            com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().gameState = 3;
            com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().resetRoom();
            getSicBoActivity().finish();
            break;
        case R.id.bet_view_pair:
        case R.id.bet_view_small:
        case R.id.bet_view_big:
        case R.id.bet_view_point1:
        case R.id.bet_view_point2:
        case R.id.bet_view_point3:
        case R.id.bet_view_point4:
        case R.id.bet_view_point5:
        case R.id.bet_view_point6:
            // A bet view tap only changes the selection; a bet is placed when a chip button is
            // pressed afterwards.
            selectBetView(v);
            break;
        case R.id.btn_bet_10:
            // Each chip button needs a selected bet view and sends its chipIndex with a fixed
            // amount, e.g. with view 5 selected btn_bet_100 calls placeBet(5, 100); with nothing
            // selected the tap does nothing.
            if (findSelectedBetView() != null) {
                com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().placeBet(
                                findSelectedBetView().chipIndex, 10);
            }
            break;
        case R.id.btn_bet_50:
            if (findSelectedBetView() != null) {
                com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().placeBet(
                                findSelectedBetView().chipIndex, 50);
            }
            break;
        case R.id.btn_bet_100:
            if (findSelectedBetView() != null) {
                com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().placeBet(
                                findSelectedBetView().chipIndex, 100);
            }
            break;
        case R.id.btn_bet_1000:
            if (findSelectedBetView() != null) {
                com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().placeBet(
                                findSelectedBetView().chipIndex, 1000);
            }
            break;

        default:
            break;
        }
    }

    public void showResult(SicBoGameResult result) {
        // The result's own type marks one bet view before any die point is looked at.
        findBetView(result.getType()).marked = true;
        for (int item : result.getPoints()) {
            // 骰子点数1~6对应的BetView类型为4~9
            switch (item) {
            case 1:
                findBetView(4).marked = true;
                break;
            case 2:
                findBetView(5).marked = true;
                break;
            case 3:
                findBetView(6).marked = true;
                break;
            case 4:
                findBetView(7).marked = true;
                break;
            case 5:
                findBetView(8).marked = true;
                break;
            case 6:
                findBetView(9).marked = true;
                break;
            }
        }
        // The loop runs after every flag is set, so each view refreshes once with its final marks.
        for (LargeSicboBetView betView : getSicBoActivity().mBetViewList) {
            betView.refresh();
        }
    }

    public void setBetButtonsEnabled(boolean isEnabled) {
        SicBoGameActivity activity = getSicBoActivity();
        // Alpha and enabled state change together for all four chip buttons: true gives alpha 1,
        // false gives 0.5.
        float alpha = isEnabled ? 1 : 0.5f;
        activity.mButtonBet10g.setAlpha(alpha);
        activity.mButtonBet50g.setAlpha(alpha);
        activity.mButtonBet100g.setAlpha(alpha);
        activity.mButtonBet1000g.setAlpha(alpha);

        activity.mButtonBet10g.setEnabled(isEnabled);
        activity.mButtonBet50g.setEnabled(isEnabled);
        activity.mButtonBet100g.setEnabled(isEnabled);
        activity.mButtonBet1000g.setEnabled(isEnabled);
    }

    @Override
    public void onReceiveEvent(EventSource eventSource, Object event) {
        // The cast assumes only SicBoEvent objects arrive here; the type of data depends on
        // eventType and is cast separately in each case.
        SicBoEvent sicBoEvent = (SicBoEvent) event;
        SicBoGameActivity activity = getSicBoActivity();
        switch (sicBoEvent.eventType) {
        case CMD_LOADGAMEINFO:
            loadGameInfo();
            break;
        case CMD_PLAYERNOTBEBANKER:
            // Clears the banker labels the same way loadGameInfo does when no declarer is set,
            // then shows the be-banker button.
            activity.mTextViewBankerGold.setText("");
            activity.mTextViewBankerName.setText(":");
            showBeBankerState();
            break;
        case CMD_PLAYBEBANKER:
            // 更新当前庄家
            BankerInfo bankerInfo = com.ixravel.syrifen.callbacks.SicBoGameController
                    .getInstance().getGameInfo().getDeclarerInfo();
            // The declarer info is read fresh from the singleton, so it must already be set when
            // this event is delivered.
            activity.mTextViewBankerGold.setText("$" + bankerInfo.getCash());
            activity.mTextViewBankerName.setText(bankerInfo.getNickName() + ":");

            // Both branches show the rob state; the user who is the banker gets the rob button
            // disabled at half alpha, others get it enabled.
            if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().isBanker(
                    LiveRoomState.userId)) {
                // 自己是庄家，禁用抢庄
                setRobBankerEnabled(false);
                showRobBankerState();
            } else {
                // 非庄家，允许抢庄
                showRobBankerState();
                setRobBankerEnabled(true);
            }
            break;
        case CMD_BEGINBET:
            // 开始投注
            getSicBoActivity().mSicBoCustomButton.reset();
            // The custom button is reset and the arrow stopped so nothing from the bet countdown
            // stays on screen into the round.
            stopArrowAnimation();

            updateGameNum();
            showDiceLid();
            // The lid is shown before the rattle animation starts on the dice table.
            startDiceTableAnimation();
            // Only non-bankers get the enabled bet layout; the banker's controls stay as they
            // were, apart from the custom button disabled below.
            if (!com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().isBanker(
                    LiveRoomState.userId)) {
                showBetLayoutState();
                setBetButtonsEnabled(true);
            }
            activity.mTextViewAllGold
                    .setText(String.valueOf(com.ixravel.syrifen.callbacks.SicBoGameController
                            .getInstance().getGameInfo().getCashSum()));
            // Every bet view is reset after the new total is written.
            refreshBetViews();
            setCustomButtonEnabled(false);
            break;
        case CMD_STARTBET:
            // 开始新一局
            if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().isBanker(
                    LiveRoomState.userId)) {
                // The banker gets the enabled custom button; others see the bet layout with chip
                // buttons disabled, and CMD_BEGINBET is the case that enables them.
                setCustomButtonEnabled(true);
                showCustomBetState();
            } else {
                showBetLayoutState();
                setBetButtonsEnabled(false);
            }
            break;
        case CMD_PLAYERBETED:
            // Totals for all stakes are reapplied from the singleton, then the view for this bet's
            // type is refreshed.
            SicBoPlayerBetInfo betInfo = (SicBoPlayerBetInfo) sicBoEvent.data;
            applyStakes();
            getSicBoActivity().mTextViewAllGold
                    .setText(String.valueOf(com.ixravel.syrifen.callbacks.SicBoGameController
                            .getInstance().getGameInfo().getCashSum()));

            LargeSicboBetView myBetView = findBetView(betInfo.getType());
            // Only a bet whose uid equals the local user id adds to that view's own-bet amount,
            // e.g. an own bet of 100 plus cash 50 gives 150.
            if (betInfo.getUid().equals(LiveRoomState.userId)) {
                myBetView.setMyBet(myBetView.getMyBet() + betInfo.getCash());
            }
            myBetView.refresh();

            break;
        case CMD_SELFBETSUCCESS:
            JSONObject dataJson = (JSONObject) sicBoEvent.data;
            // optInt and optLong return 0 when a key is missing, so a reply without type looks up
            // bet view 0 and one without stakeCash adds 0.
            int type = dataJson.optInt("type");
            long cash = dataJson.optLong("stakeCash");
            LargeSicboBetView betView = findBetView(type);
            betView.addMyBet(cash);
            break;
        case CMD_OPENDICE:
            SicBoGameResult result = (SicBoGameResult) sicBoEvent.data;
            // The dice roll and the marks come first; the result dialog is filled now but only
            // shown by the delayed task.
            activity.mGameDiceTable.rollDice(result.getPoints());
            showResult(result);

            hideDiceLid();
            activity.mResultDialog.showResult(1,
                    result.getStakeResList());
            // With delays of 1000 and 4000 ms the dialog appears one second after the roll and
            // closes three seconds later; releaseResouce cancels both if the screen is released
            // first.
            handler.postDelayed(showDialogTask, 1000);
            handler.postDelayed(dismissDialogTask, 4000);
            // After the roll the custom button is enabled again and the chip buttons are disabled.
            setCustomButtonEnabled(true);
            setBetButtonsEnabled(false);
            break;
        case CMD_START_LOADING:
            activity.mLoadingDialog.show();
            break;
        case CMD_END_LOADING:
            activity.mLoadingDialog.dismiss();
            break;
        case CMD_UPDATA_BANKERCASH:
            activity.mTextViewBankerGold
                    .setText("$" + com.ixravel.syrifen.callbacks.SicBoGameController
                            .getInstance().getGameInfo().getDeclarerInfo()
                            .getCash());
            break;
        case CMD_SHOWLASTRESULT:
            SicBoStakeRes stakeRes = (SicBoStakeRes) sicBoEvent.data;
            activity.mResultDialog.showResult(2, stakeRes);
            activity.mResultDialog.show();
            break;
        case CMD_TOAST_MSG:
            // Toasts appear only while gameState is 1; both exit cases in onClick set it to 2 or 3
            // before finishing.
            if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().gameState == 1) {
                new ToastHelper(getSicBoActivity(), (String) sicBoEvent.data)
                        .show();
            }
            break;
        case CMD_START_COUNTDOWN:
            updateStartCountdown();
            break;
        case CMD_OPEN_COUNTDOWN:
            updateOpenCountdown();
            break;
        case CMD_ROBCOUNTDOWN:
            updateRobCountdown();
            break;
        case CMD_CURRENTPLAYER_GOLD_CHANGE:
            activity.mTextViewSelfGold.setText("$"
                    + com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().userCash);
            break;
        case CMD_AUTOSTARTCHANGE:
            boolean isAutoStart = (Boolean) sicBoEvent.data;
            // setChecked runs only when the box differs from the pushed value; a change made here
            // still goes to onCheckedChanged.
            if (activity.mCheckBoxAutoStart.isChecked() != isAutoStart) {
                activity.mCheckBoxAutoStart.setChecked(isAutoStart);
            }
            break;
        case CMD_USERKICK:
            // The kick message dialog cannot be cancelled, so confirming it, which finishes the
            // activity, is the only way out.
            showMessageDialog((String) sicBoEvent.data);
            break;
        default:
            break;
        }
    }

    @Override
    public void releaseResouce() {
        // The pending show and dismiss tasks are removed here.
        handler.removeCallbacks(showDialogTask);
        // Removing both callbacks keeps a delayed show or dismiss from reaching the activity after
        // release; tasks that already ran are not affected.
        handler.removeCallbacks(dismissDialogTask);
    }

    public void startDiceTableAnimation() {
        // A fresh rattle animation is loaded on every call and run on the dice table layout.
        getSicBoActivity()
                .mDiceTableLayout
                .startAnimation(
                        AnimationUtils.loadAnimation(getSicBoActivity(),
                                R.anim.sicbo_start_rattle_rotate));
    }

    public void hideDiceLid() {
        // The out animation is started and the lid is set GONE straight away, in the same call.
        getSicBoActivity()
                .mViewDicelid.startAnimation(
                        AnimationUtils.loadAnimation(getSicBoActivity(),
                                R.anim.sicbo_end_rattle_out));
        getSicBoActivity().mViewDicelid.setVisibility(View.GONE);
    }

    public void showDiceLid() {
        // Mirror of hideDiceLid: the in animation starts and the lid becomes visible in the same
        // call.
        getSicBoActivity().mViewDicelid.startAnimation(AnimationUtils
                .loadAnimation(getSicBoActivity(), R.anim.sicbo_end_rattle_in));
        getSicBoActivity().mViewDicelid.setVisibility(View.VISIBLE);
    }
}
