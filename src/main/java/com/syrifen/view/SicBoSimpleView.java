/*
 * Inflates the sic bo table layout into this RelativeLayout and exposes its bet labels, buttons,
 * dice images, countdown texts and check boxes as public fields for callers to drive. It also runs
 * a result history panel with two forms: a single text holding the latest result, or a
 * RecyclerView list backed by a StringListAdapter with a vertical LinearLayoutManager.
 * updateResult feeds both forms, and onCheckedChanged swaps which one is visible when the history
 * check box changes.
 */
package com.syrifen.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SicBoSimpleView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {


    public TextView tiaoText;
    public TextView duiText;
    public TextView geText;
    public TextView xiText;
    public TextView bigText;
    public TextView smallText;
    public TextView singleText;
    public TextView doubleText;

    public Button confirmButton;
    public Button openButton;
    public Button repeatButton;
    public Button shakeButton;
    public Button addButton;

    public ImageView diceOne;
    public ImageView diceTwo;
    public ImageView diceThree;
    public View openPhaseView;
    public View shakePhaseView;
    public CheckBox autoBetCheckBox;

    public TextView stateText;
    public TextView statusText;
    public TextView cashText;
    public TextView declarerCashText;
    public TextView robCountdownText;
    public TextView countdownView;
    public TextView openCountdownText;
    public TextView startCountdownText;
    public Button placeBetButton;
    public Button betInputButton;
    public Button bankerButton;
    public Button robBankerButton;
    public Button rechargeButton;
    public View startStateView;
    public View openStateView;
    public CheckBox autoStartCheckBox;


    /**
     * Holds the three dice images in the order one, two, three, so callers can address them by
     * index 0 to 2.
     */
    public List<ImageView> diceViews = new ArrayList();

    public CheckBox historyCheckBox;
    public TextView historyText;
    public RecyclerView historyList;
    public StringListAdapter historyAdapter;
    public LinearLayoutManager layoutManager;


    private Context context;

    public SicBoSimpleView(Context context) {
        super(context);
        initViews(context);

    }

    public SicBoSimpleView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews(context);
    }


    /**
     * Both constructors call this once. It must run before any public field is used, since every
     * field starts out null.
     */
    public void initViews(Context context) {
        this.context = context;



        View.inflate(context, R.layout.game_sicbo_simple, this);
        tiaoText = (TextView) findViewById(R.id.sicbo_tv_tiao);
        duiText = (TextView) findViewById(R.id.sicbo_tv_dui);
        geText = (TextView) findViewById(R.id.sicbo_tv_ge);
        xiText = (TextView) findViewById(R.id.sicbo_tv_xi);
        bigText = (TextView) findViewById(R.id.sicbo_tv_big);
        smallText = (TextView) findViewById(R.id.sicbo_tv_small);
        singleText = (TextView) findViewById(R.id.sicbo_tv_single);
        doubleText = (TextView) findViewById(R.id.sicbo_tv_double);
        addButton = (Button) findViewById(R.id.sicbo_btn_add);

        repeatButton = (Button) findViewById(R.id.sicbo_btn_repeat);
        openButton = (Button) findViewById(R.id.sicbo_btn_open);
        confirmButton = (Button) findViewById(R.id.sicbo_btn_confirm);
        shakeButton = (Button) findViewById(R.id.sicbo_btn_shake);


        historyCheckBox = (CheckBox) findViewById(R.id.sicbo_cb_enable_history);
        historyText = (TextView) findViewById(R.id.sicbo_tv_history);
        historyList = (RecyclerView) findViewById(R.id.sicbo_recyclerview_history);
        // The list only sees items through historyAdapter, so updateResult changes both the
        // adapter and historyText to keep the two forms in step.
        historyAdapter = new StringListAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyList.setLayoutManager(layoutManager);
        historyList.setAdapter(historyAdapter);


        diceOne = (ImageView) findViewById(R.id.sicbo_iv_one);
        diceTwo = (ImageView) findViewById(R.id.sicbo_iv_two);
        diceThree = (ImageView) findViewById(R.id.sicbo_iv_three);
        openPhaseView = findViewById(R.id.sicbo_bgview_openphase);
        shakePhaseView = findViewById(R.id.sicbo_bgview_shakephase);
        autoBetCheckBox = (CheckBox) findViewById(R.id.sicbo_cb_autobet);

        stateText = (TextView) findViewById(R.id.sicbo_tv_state);
        statusText = (TextView) findViewById(R.id.sicbo_tv_status);
        cashText = (TextView) findViewById(R.id.sicbo_tv_cash);
        declarerCashText = (TextView) findViewById(R.id.sicbo_tv_declarer_cash);
        robCountdownText = (TextView) findViewById(R.id.sicbo_tv_rob_countdown);
        countdownView = (TextView) findViewById(R.id.sicbo_tv_countdown);
        openCountdownText = (TextView) findViewById(R.id.sicbo_tv_open_countdown);
        startCountdownText = (TextView) findViewById(R.id.sicbo_tv_start_countdown);
        placeBetButton = (Button) findViewById(R.id.BTN_PLACEBET);
        betInputButton = (Button) findViewById(R.id.BTN_STARTBETI);
        bankerButton = (Button) findViewById(R.id.BTN_BANKER);
        robBankerButton = (Button) findViewById(R.id.BTN_ROBBANKER);
        rechargeButton = (Button) findViewById(R.id.BTN_RECHARGE);
        startStateView = findViewById(R.id.sicbo_view_startstate);
        openStateView = findViewById(R.id.sicbo_view_openstate);
        autoStartCheckBox = (CheckBox) findViewById(R.id.BTN_AUTOSTART);


        // Clearing first keeps the list at exactly three entries even if initViews runs more than
        // once.
        diceViews.clear();
        diceViews.add(diceOne);
        diceViews.add(diceTwo);
        diceViews.add(diceThree);


        // The listener is attached before setChecked so that a change of state reaches
        // onCheckedChanged. The visibility calls below then set the collapsed form directly, which
        // holds even when the box was already unchecked and no callback fires.
        historyCheckBox.setOnCheckedChangeListener(this);
        historyCheckBox.setChecked(false);
        historyText.setSelected(true);
        historyText.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);


    }

    /**
     * Appends a result to the history and shows it as the latest line. A null argument only
     * clears the adapter and the latest-result text.
     */
    public void updateResult(String result){
        // clear is a flag, not a count. It becomes 1 when the last visible row is the last item
        // before the new one is added, meaning the user is at the bottom of the list.
        int clear = 0;
        if (result == null) {
            //清空数据集
            historyAdapter.clearItems();
            //清空当前的摇骰结果
            historyText.setText("");
            return;
        }

        // With an empty adapter and no rows shown, both sides are -1, so the first result also
        // counts as being at the bottom.
        if (layoutManager.findLastVisibleItemPosition() == historyAdapter.getItemCount() - 1)
            clear = 1;
        historyAdapter.addItem(result);
        historyText.setText(result);
        // The list scrolls when it is hidden, so it sits at the newest row once shown, or when the
        // user was already at the bottom. A user who scrolled up to older rows is left in place.
        // For example, with 5 items and row 2 as the last visible one in a shown list, adding a
        // sixth does not scroll.
        if ((historyList.getVisibility() != View.VISIBLE) || (clear != 0)) {
            historyList.smoothScrollToPosition(historyAdapter.getItemCount());
        }

}


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.sicbo_cb_enable_history:
                // Opening the list scrolls to its end, so the newest result that historyText was
                // showing stays in view.
                if (b) {
                    historyText.setVisibility(View.GONE);
                    historyList.setVisibility(View.VISIBLE);
                    historyList.smoothScrollToPosition(historyAdapter.getItemCount());
                    return;
                }

                historyText.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
