/*
 * Wraps a styled Dialog where the player types an amount to request the banker seat. Pressing OK
 * runs checkGold, which compares the typed number first against the current player gold held by
 * SicBoGameService and then against minCash. Only when both checks pass is requestBeBanker sent
 * and the dialog dismissed. The tip under the input switches between a neutral minimum hint and
 * two red warnings. Any dismissal runs onDismiss, which hides the keyboard, restores the default
 * minimum, resets the tip and clears the input.
 */
package com.ixravel.syrifen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.customservice.SicBoGameService;

public class SicBoBeBankerDialog implements View.OnClickListener,DialogInterface.OnDismissListener{
	
    /**
     * Minimum used until show(long) supplies a positive value, and restored after every dismissal.
     */
    private static final int DEFAULT_MINCASH = 1000;
    private Dialog mAlertDialog;
    private View mContentView;
    private Button mButtonOK;
    private Button mButtonCancel;
    private EditText mEditTextGoldInput;
    private TextView mTextViewGoldTip;
    private Activity mContext;
    private long minCash = DEFAULT_MINCASH;

	public SicBoBeBankerDialog(Activity context) {
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		mAlertDialog = new Dialog(mContext,R.style.dialdlg);
		// Registering this object routes cancel, a successful OK and any other dismissal through
		// onDismiss.
		mAlertDialog.setOnDismissListener(this);
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sicbo_bebanker, null);
		mButtonOK = (Button) mContentView.findViewById(R.id.btn_ok);
		mButtonCancel = (Button) mContentView.findViewById(R.id.btn_cancel);
		mEditTextGoldInput = (EditText) mContentView.findViewById(R.id.edit_inputgold);
		mTextViewGoldTip = (TextView) mContentView.findViewById(R.id.gold_msg_tip);
		showSimpleTip();
		mButtonOK.setOnClickListener(this);
		mButtonCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			if(checkGold()){
			    SicBoGameService.getInstance().requestBeBanker(Long.valueOf(mEditTextGoldInput.getText().toString()));
				mAlertDialog.dismiss();
			}
			break;
		case R.id.btn_cancel:
			mAlertDialog.dismiss();
			break;
		}
	}
	private void closeKeyBroad() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mContext.getWindow().getDecorView()
				.getWindowToken(), 0);
	}
	private boolean checkGold() {
		//下注金额不足的情况
	    boolean succ = false;
		// Empty input returns false without changing the tip, so OK then does nothing.
		if(mEditTextGoldInput.getText().toString() != null &&
				mEditTextGoldInput.getText().toString().isEmpty() == false){
			// Balance is checked before the minimum: with 5000 gold and minCash 1000, typing 6000
			// shows the red balance tip, 800 shows the red minimum tip, and 2000 passes.
			if(SicBoGameService.getInstance().mCurrentPlayerGold < Long.valueOf(mEditTextGoldInput.getText().toString())){
				showRedSimpleTip();
			}else if(Long.valueOf(mEditTextGoldInput.getText().toString()) < minCash){
				showRedLess1000Tip();
			}else{
    			succ =  true;
    		}
		}
		return succ;
	}
	
	private void setMinCash() {
		String formate = mContext.getResources().getString(R.string.sicbo_goldless_formate);
		mTextViewGoldTip.setText(String.format(formate, minCash));
	}

	public void showSimpleTip() {
        setMinCash();
        mTextViewGoldTip.setTextColor(mContext.getResources().getColor(R.color.whitef5e6d6));
    }
    public void showRedLess1000Tip() {
        setMinCash();
        mTextViewGoldTip.setTextColor(mContext.getResources().getColor(R.color.redb50404));
    }
    public void showRedSimpleTip() {
        mTextViewGoldTip.setText(R.string.sicbo_goldless_simple);
        mTextViewGoldTip.setTextColor(mContext.getResources().getColor(R.color.redb50404));
    }

    public void show() {
		mAlertDialog.show();
		// The content view is attached after show(), each time the dialog is shown.
		mAlertDialog.setContentView(mContentView);
	}

	public void show(long minCash) {
	    // Zero or negative keeps the current minimum, which after a dismissal is DEFAULT_MINCASH.
	    if(minCash > 0){
	        this.minCash = minCash;
	        showSimpleTip();
	    }
	    mAlertDialog.show();
	    mAlertDialog.setContentView(mContentView);
	}

	public void resetMinNum() {
		this.minCash = DEFAULT_MINCASH;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		closeKeyBroad();
		resetMinNum();
		showSimpleTip();
		mEditTextGoldInput.setText("");
	}
}
