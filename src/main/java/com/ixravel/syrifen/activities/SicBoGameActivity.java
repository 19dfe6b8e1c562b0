/*
 * Hosts a dice betting table: nine bet areas, chip buttons, banker controls, a video area and
 * result dialogs. The room id and room type come from the launch intent, or from saved state after
 * the activity is recreated, and onSaveInstanceState writes them back under the same keys.
 * onCreate binds the views, attaches the shared video view, then sets up a
 * controller.SicBoGameController that gets this activity and is registered as a listener on the
 * callbacks.SicBoGameController singleton, which enters the room. Results are filled in by
 * notifyResultData and shown by delayedShow, which queues a task to run after three seconds.
 * onDestroy releases the controller, resets the room if gameState is still 1, and unregisters the
 * listener.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.SicBoResultAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.controller.SicBoGameController;
import com.ixravel.syrifen.entity.SicBoStakeRes;
import com.ixravel.syrifen.tools.ToastHelper;
import com.ixravel.syrifen.tools.VideoViewManager;
import com.syrifen.view.BetInputDialog;
import com.syrifen.view.CloseDialog;
import com.syrifen.view.GameView;
import com.syrifen.view.LargeSicboBetView;
import com.syrifen.view.LoadingDialog;
import com.syrifen.view.SicBoCustomButton;
import com.syrifen.view.StakeResultDialog;

import java.util.ArrayList;
import java.util.List;

public class SicBoGameActivity extends Activity {

    /**
     * Three constants share the value 1 but belong to different uses: a dialog message, the
     * showDialog id, and the result type passed to notifyResultData.
     */
    public static final int DIALOG_DISSMISS = 1;
    public static final int RESULT_DIALOG_ID = 1;
    public static final int TYPE_CURRENT_RESULT = 1;
    public static final int TYPE_LASTGAME_RESULT = 2;
    public static final int ROOMTYPE_PC = 1;
    public static final int ROOMTYPE_PHONE = 2;

    /**
     * Unused in the code here; the singleton is reached with getInstance() instead.
     */
    public com.ixravel.syrifen.callbacks.SicBoGameController mGameService;
    public int roomType = ROOMTYPE_PC;
    public String roomId;
    public SicBoGameController mActivityControler;
    public Animation floatAnimation;
    public GameView mGameDiceTable;
    public LargeSicboBetView mBetBigView;
    public LargeSicboBetView mBetSmallView;
    public LargeSicboBetView mBetBaoziView;
    public LargeSicboBetView mBetPoint1View;
    public LargeSicboBetView mBetPoint2View;
    public LargeSicboBetView mBetPoint3View;
    public LargeSicboBetView mBetPoint4View;
    public LargeSicboBetView mBetPoint5View;
    public LargeSicboBetView mBetPoint6View;
    public Button mButtonClose;
    public Button mButtonGameRule;
    public Button mButtonLastResult;
    /**
     * Built by initBetViews in chipIndex order, so list position equals chipIndex minus 1.
     */
    public List<LargeSicboBetView> mBetViewList = new ArrayList<>();
    public ImageView mImageViewOpenCountDown;
    public ImageView mImageViewArrow;
    public Button mButtonBet10g;
    public Button mButtonBet50g;
    public Button mButtonBet100g;
    public Button mButtonBet1000g;
    public Button mButtonRobBanker;
    public Button mButtonBeBanker;
    public Button mButtonExit;
    public Button mButtonSimple;
    public TextView mTextViewSelfGold;
    public TextView mTextViewBankerGold;
    public TextView mTextViewAllGold;
    public TextView mTextViewBankerName;
    public TextView mTextViewGameNum;
    public View mViewDicelid;
    public ViewGroup mVideoLayout;
    public View mBetLayout;
    public View mDiceTableLayout;
    public View mExitLayout;
    public StakeResultDialog mResultDialog;
    public CloseDialog mRuleDialog;
    public LoadingDialog mLoadingDialog;
    public CheckBox mCheckBoxAutoStart;
    public View mLayoutGameNum;
    public SicBoCustomButton mSicBoCustomButton;
    public BetInputDialog mBeBankerDialog;
    /**
     * Made when the activity is constructed on the main thread, so tasks posted here run on the
     * main thread.
     */
    private Handler handler = new Handler();
    private Dialog gameDialog;
    private View dialogContent;
    private ImageView resultImage;
    private TextView resultCashText;
    private SicBoResultAdapter resultAdapter;

    private void releaseController() {
        mActivityControler.releaseResouce();
    }

    /**
     * Leaves the defaults alone when arguments is null; if the bundle lacks roomType,
     * Bundle.getInt returns 0, not ROOMTYPE_PC.
     */
    private void restoreArguments(Bundle arguments) {
        if (arguments != null) {
            roomId = arguments.getString("roomId");
            roomType = arguments.getInt("roomType");
        }
    }

    private void initController() {
        mActivityControler = new SicBoGameController();
        mActivityControler.setActivity(this);
        // The listener is added before enterRoom, so controller callbacks raised while entering
        // reach mActivityControler.
        com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().addListener(mActivityControler);
        com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().enterRoom(roomId);
        // gameState 1 is the value onDestroy checks before resetting the room.
        com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().gameState = 1;
    }

    private void initViews() {
        mGameDiceTable = (GameView) findViewById(R.id.gv_game);
        mBetBigView = (LargeSicboBetView) findViewById(R.id.bet_view_big);
        mBetSmallView = (LargeSicboBetView) findViewById(R.id.bet_view_small);
        mBetBaoziView = (LargeSicboBetView) findViewById(R.id.bet_view_pair);
        mBetPoint1View = (LargeSicboBetView) findViewById(R.id.bet_view_point1);
        mBetPoint2View = (LargeSicboBetView) findViewById(R.id.bet_view_point2);
        mBetPoint3View = (LargeSicboBetView) findViewById(R.id.bet_view_point3);
        mBetPoint4View = (LargeSicboBetView) findViewById(R.id.bet_view_point4);
        mBetPoint5View = (LargeSicboBetView) findViewById(R.id.bet_view_point5);
        mBetPoint6View = (LargeSicboBetView) findViewById(R.id.bet_view_point6);
        mButtonClose = (Button) findViewById(R.id.btn_back);
        mButtonGameRule = (Button) findViewById(R.id.btn_rule);
        mButtonLastResult = (Button) findViewById(R.id.btn_last_result);
        mButtonBet10g = (Button) findViewById(R.id.btn_bet_10);
        mButtonBet50g = (Button) findViewById(R.id.btn_bet_50);
        mButtonBet100g = (Button) findViewById(R.id.btn_bet_100);
        mButtonBet1000g = (Button) findViewById(R.id.btn_bet_1000);
        mButtonRobBanker = (Button) findViewById(R.id.btn_rob);
        mButtonBeBanker = (Button) findViewById(R.id.btn_be_banker);
        mButtonExit = (Button) findViewById(R.id.exit_sicbo);
        mButtonSimple = (Button) findViewById(R.id.easy_mode);
        mTextViewSelfGold = (TextView) findViewById(R.id.tv_gold);
        mTextViewBankerGold = (TextView) findViewById(R.id.tv_banker_coin);
        mTextViewAllGold = (TextView) findViewById(R.id.tv_all_bet);
        mTextViewBankerName = (TextView) findViewById(R.id.tv_banker_name);
        mTextViewGameNum = (TextView) findViewById(R.id.tv_num);
        mViewDicelid = findViewById(R.id.dice_lid);
        mImageViewOpenCountDown = (ImageView) findViewById(R.id.img1);
        mImageViewArrow = (ImageView) findViewById(R.id.iv_arrow);
        mBetLayout = findViewById(R.id.layout_bets);
        mDiceTableLayout = findViewById(R.id.layout_game_game);
        mExitLayout = findViewById(R.id.exit_button);
        mVideoLayout = (ViewGroup) findViewById(R.id.layout_video_container);
        mCheckBoxAutoStart = (CheckBox) findViewById(R.id.checkBox1);
        mCheckBoxAutoStart.setVisibility(View.VISIBLE);
        // The checkbox starts from the singleton's auto-start setting, since the singleton
        // outlives this activity.
        mCheckBoxAutoStart.setChecked(com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().isAutoStart());
        mSicBoCustomButton = (SicBoCustomButton) findViewById(R.id.custom_bet_btn);
        mLayoutGameNum = findViewById(R.id.tv_num_layout);
        // These calls must follow the findViewById calls, because initBetViews sets fields on the
        // bet views just found.
        initBetViews();
        initDialogs();
        initFloatAnimation();
    }

    private void initFloatAnimation() {
        floatAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_up);
    }

    private void initDialogs() {
        mResultDialog = new StakeResultDialog(this, R.style.full_screen_dialog);
        mRuleDialog = new CloseDialog(this);
        mLoadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
        mBeBankerDialog = new BetInputDialog(this);
        gameDialog = new Dialog(this, R.style.full_screen_dialog);
        // Inflated once and reused by every result shown in gameDialog; notifyResultData updates
        // its views in place.
        dialogContent = View.inflate(this, R.layout.dialog_stake_result, null);
        resultImage = (ImageView) dialogContent.findViewById(R.id.result_icon);
        resultCashText = (TextView) dialogContent.findViewById(R.id.tip_text);
        resultAdapter = new SicBoResultAdapter(this);
        ((ListView) dialogContent.findViewById(R.id.result_list)).setAdapter(resultAdapter);
    }

    private void initBetViews() {
        // Numbers big 1, baozi 2, small 3, then points 1 to 6 as 4 to 9; e.g. mBetPoint1View has
        // chipIndex 4 and list index 3.
        mBetBigView.chipIndex = 1;
        mBetBaoziView.chipIndex = 2;
        mBetSmallView.chipIndex = 3;
        mBetPoint1View.chipIndex = 4;
        mBetPoint2View.chipIndex = 5;
        mBetPoint3View.chipIndex = 6;
        mBetPoint4View.chipIndex = 7;
        mBetPoint5View.chipIndex = 8;
        mBetPoint6View.chipIndex = 9;
        // Clearing first keeps a second call from adding each view twice.
        mBetViewList.clear();
        mBetViewList.add(mBetBigView);
        mBetViewList.add(mBetBaoziView);
        mBetViewList.add(mBetSmallView);
        mBetViewList.add(mBetPoint1View);
        mBetViewList.add(mBetPoint2View);
        mBetViewList.add(mBetPoint3View);
        mBetViewList.add(mBetPoint4View);
        mBetViewList.add(mBetPoint5View);
        mBetViewList.add(mBetPoint6View);
    }

    private void scheduleDismiss() {
        // Posts DismissDialogRunnable to run after 3000 ms on the main-thread handler.
        handler.postDelayed(new DismissDialogRunnable(this), 3000);
    }

    public static void start(Activity calling, String roomIdParam, int roomType) {
        // A null or empty room id does nothing at all; a user with no id gets only the login
        // reminder toast.
        if (roomIdParam != null && !roomIdParam.isEmpty()) {
            if (!LiveRoomState.hasUserId()) {
                new ToastHelper(calling,
                        calling.getString(R.string.login_reminder_tip)).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(calling, SicBoGameActivity.class);
                intent.putExtra("roomId", roomIdParam);
                intent.putExtra("roomType", roomType);
                // Started for a result with request code 63, so the calling activity's
                // onActivityResult gets it.
                calling.startActivityForResult(intent, 63);
            }
        }
    }

    public void delayedShow() {
        // showDialog with RESULT_DIALOG_ID goes through onCreateDialog, which hands back
        // mResultDialog.
        showDialog(RESULT_DIALOG_ID);
        gameDialog.show();
        // The content is set after show(), using the layout filled in by notifyResultData, which
        // should run first.
        gameDialog.setContentView(dialogContent);
        scheduleDismiss();
    }

    public void notifyResultData(int type, SicBoStakeRes stakeRes) {
        String text = "";
        // Gains get a plus sign and other values print as they are: 200 gives "+200", -50 gives
        // "-50" and 0 gives "0".
        if (stakeRes.getDeclarerInfo().getCash() > 0) {
            text = "+" + stakeRes.getDeclarerInfo().getCash();
        } else {
            text = "" + stakeRes.getDeclarerInfo().getCash();
        }
        resultCashText.setText(String.format(getString(R.string.current_result_hint), text));
        resultAdapter.setResults(stakeRes.getList());
        // An unknown type leaves the header image as it was.
        switch (type) {
            case TYPE_CURRENT_RESULT:
                resultImage.setImageResource(R.drawable.game_result_current_text);
                break;
            case TYPE_LASTGAME_RESULT:
                resultImage.setImageResource(R.drawable.game_result_last_text);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sicbo);
        // Saved state comes first, so a recreated activity keeps the room it had even if the
        // intent's extras differ.
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState);
        } else {
            restoreArguments(getIntent().getExtras());
        }
        initViews();
        // Must come after initViews, which sets mVideoLayout.
        VideoViewManager.getInstance().attachTo(mVideoLayout);
        // Runs last so the controller it builds gets an activity whose views are already bound.
        initController();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case RESULT_DIALOG_ID:
                dialog = mResultDialog;
                break;
            default:
                // Any id other than RESULT_DIALOG_ID goes to Activity's default, which gives null.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseController();
        // Resets only when the state is still the 1 set in initController; it is moved to 3 before
        // resetRoom is called.
        if (com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().gameState == 1) {
            com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().gameState = 3;
            com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().resetRoom();
        }
        // Unregisters last so the singleton stops calling a controller whose activity is gone.
        com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().removeListener(mActivityControler);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys restoreArguments reads, so onCreate can restore from either bundle.
        outState.putString("roomId", roomId);
        outState.putInt("roomType", roomType);
    }

}
