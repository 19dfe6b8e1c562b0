/*
 * Dialog that asks for a bet amount and checks it against the game controller's user cash and a
 * minimum. On confirmation it asks the controller for a cash transfer of that amount. The hint
 * below the input shows the current minimum and turns red when the amount is too small or too
 * large. Any dismissal hides the keyboard, restores the default minimum of 1000, restores the
 * normal hint and clears the input.
 */
package com.syrifen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.callbacks.SicBoGameController;

public class BetInputDialog implements DialogInterface.OnDismissListener,
		android.view.View.OnClickListener {
	private Dialog dialog;
	private Button confirmButton;
	private Button cancelButton;
	private EditText amountInput;
	private View contentView;
	private TextView hintView;
	/**
	 * Lower bound for a valid amount; showWithMinimum raises it, and every dismiss resets it to
	 * 1000.
	 */
	private long minAmount = 1000;
	private Activity activity;

	public BetInputDialog(Activity activity) {
		this.activity = activity;
		initViews();
	}

	private void initViews() {
		dialog = new Dialog(activity, R.style.GiftAnimationDialog);
		dialog.setOnDismissListener(this);
		// Inflated once; the same view is attached as content each time the dialog is shown.
		contentView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_bet_input, null);
		confirmButton = (Button) contentView.findViewById(R.id.edit_confirm);
		cancelButton = (Button) contentView.findViewById(R.id.edit_cancel);
		amountInput = (EditText) contentView.findViewById(R.id.edit_amount);
		hintView = (TextView) contentView.findViewById(R.id.dialog_hint_txt);
		showNormalHint();
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService
				(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	/**
	 * Empty input is invalid and leaves the hint unchanged. Otherwise the cash check runs first,
	 * so an amount both above cash and below the minimum shows the too-large message. With cash
	 * 5000 and minimum 1000, 800 is too small, 6000 is too large and 2000 is valid.
	 */
	private boolean isValidInput() {
		boolean isValid = false;
		if (amountInput.getText().toString() != null
				&& !amountInput.getText().toString().isEmpty()) {
			if (SicBoGameController.getInstance().userCash < Long
					.valueOf(amountInput.getText().toString())) {
				showTooLarge();
			} else if (Long.valueOf(amountInput.getText().toString()) < minAmount) {
				showTooSmall();
			} else {
				isValid = true;
			}
		}

		return isValid;
	}

	/**
	 * Fills the string resource's format placeholder with the current minimum, so the hint always
	 * reflects minAmount at the time of the call.
	 */
	private void updateHint() {
		String hintContent = activity.getResources().getString(
				R.string.sic_bo_bet_input_hint);
		hintView.setText(String.format(hintContent, minAmount));
	}

	public void showNormalHint() {
		updateHint();
		hintView.setTextColor(activity.getResources().getColor(
				R.color.sic_bo_input_hint));
	}

	/**
	 * A positive amount sets the minimum 100 above it, e.g. 1500 gives 1600, and refreshes the
	 * hint; zero or a negative value keeps the current minimum.
	 */
	public void showWithMinimum(long amount) {
		if (amount > 0) {
			minAmount = amount + 100;
			showNormalHint();
		}
		dialog.show();
		dialog.setContentView(contentView);
	}

	public void showTooSmall() {
		updateHint();
		hintView.setTextColor(activity.getResources().getColor(
				R.color.sic_bo_red_text));
	}

	/**
	 * Replaces the minimum hint with a fixed error message; the next updateHint puts the minimum
	 * text back.
	 */
	public void showTooLarge() {
		hintView.setText(R.string.sic_bo_bet_max_error);
		hintView.setTextColor(activity.getResources().getColor(
				R.color.sic_bo_red_text));
	}

	public void show() {
		dialog.show();
		dialog.setContentView(contentView);
	}

	/**
	 * Reset current minimum to original value
	 */
	public void resetMinimum() {
		minAmount = 1000;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_confirm:
			// On invalid input the dialog stays open with the red hint set by isValidInput.
			if (isValidInput()) {
				SicBoGameController.getInstance().requestCashTransfer(
						Long.valueOf(amountInput.getText().toString()));
				dialog.dismiss();
			}
			break;

		case R.id.edit_cancel:
			dialog.dismiss();
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		hideKeyboard();
		resetMinimum();
		showNormalHint();
		amountInput.setText("");
	}
}
