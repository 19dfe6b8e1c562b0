/*
 * Inflates the phone live sic bo layout into this LinearLayout and looks up its child views into
 * public fields, so the hosting screen can set listeners and text on them directly. Each of the
 * three constructors runs the same initViews after super, so the fields are filled whether the
 * view is created in code or from XML. The view keeps no game state of its own.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;

public class PhoneLiveSicBoSimpleView extends LinearLayout {

    public Button addButton;
    public Button repeatButton;
    public Button bigButton;
    public Button smallButton;

    public TextView scoreText;
    public TextView oddsText;
    public TextView coinsText;
    public ImageButton shakeButton;

    /**
     * startButton and betButton are typed TextView rather than Button because the casts in
     * initViews must match the widgets declared under those ids; a mismatch fails with a
     * ClassCastException while the view is being constructed.
     */
    public TextView startButton;
    public TextView betButton;
    public Button robBankerButton;
    public Button noBankerButton;
    public ImageView entryButton;
    public TextView bankerCashText;
    public TextView cashSumText;
    public TextView bankerStatusText;


    private Context context;

    public PhoneLiveSicBoSimpleView(Context context) {
        super(context);
        initViews(context);
    }

    public PhoneLiveSicBoSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PhoneLiveSicBoSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context){
        this.context = context;

        // Passing this as the root attaches the inflated layout as children of this view, which is
        // what lets the findViewById calls below find them.
        View.inflate(this.context, R.layout.phone_live_simple_sicbo_view, this);

        bigButton = (Button) findViewById(R.id.sicbo_btn_big);
        addButton = (Button) findViewById(R.id.sicbo_btn_add_bet);
        repeatButton = (Button) findViewById(R.id.sicbo_btn_repeat_bet);
        smallButton = (Button) findViewById(R.id.sicbo_btn_small);

        shakeButton = (ImageButton) findViewById(R.id.sicbo_ibtn_shake);

        scoreText = (TextView) findViewById(R.id.sicbo_tv_score);
        coinsText = (TextView) findViewById(R.id.sicbo_tv_coins);
        oddsText = (TextView) findViewById(R.id.sicbo_tv_odds);

        startButton = (TextView) findViewById(R.id.tv_start);
        betButton = (TextView) findViewById(R.id.tv_betbtn);
        robBankerButton = (Button) findViewById(R.id.btn_rob_banker);
        noBankerButton = (Button) findViewById(R.id.btn_continue);
        entryButton = (ImageView) findViewById(R.id.iv_bottom_gameresult_cancel);
        bankerCashText = (TextView) findViewById(R.id.tv_cash_sum);
        cashSumText = (TextView) findViewById(R.id.tv_bottom_cash_sum);
        bankerStatusText = (TextView) findViewById(R.id.tv_banker_status);
    }


}
