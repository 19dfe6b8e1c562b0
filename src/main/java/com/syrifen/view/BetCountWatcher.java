/*
 * Keeps the bet-count field of a TreasureBetDialog and its shared betCount in step while the user
 * types, then recomputes the total cost. It parses the text, clamps it to the dialog's maxCount
 * and strips leading zeros. It then shows the count times the selected item's per-unit price, in
 * points or chat coins depending on pointMode. Rewriting the field from inside onTextChanged fires
 * this watcher again with the corrected text, which then passes the checks unchanged.
 */
package com.syrifen.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class BetCountWatcher implements TextWatcher {

	private final TreasureBetDialog owner;

	BetCountWatcher(TreasureBetDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field stands for a count of zero; the bet button checks for this empty state
		// rather than for zero.
		if (TextUtils.isEmpty(s.toString())) {
			owner.betCount = 0;
		} else {
			try {
				owner.betCount = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
				// Text too large for an int is treated as the largest value, so the clamp below
				// turns it into maxCount.
				owner.betCount = Integer.MAX_VALUE;
			}
			// Example: with maxCount 25, typing "300" sets betCount to 25 and replaces the text
			// with "25", cursor at the end.
			if (owner.betCount > owner.maxCount) {
				owner.betCount = owner.maxCount;
				String text = owner.betCount + "";
				owner.countInput.setText(text);
				owner.countInput.setSelection(text.length());
			} else {
				// A lone "0" is cleared, which re-enters this method with empty text and leaves
				// betCount at 0; other leading zeros are removed, so "07" becomes "7".
				if (s.toString().equals("0")) {
					owner.countInput.setText("");
				} else if (s.toString().startsWith("0")) {
					String text = owner.betCount + "";
					owner.countInput.setText(text);
					owner.countInput.setSelection(text.length());
				}
			}
		}
		// Same total calculation as refreshDisplay, so typing updates the total; e.g. 5 bets at a
		// per-point price of 20 show 100 积分.
		if (owner.pointMode) {
			owner.unitText.setText("积分");
			owner.totalText.setText(owner.betCount
					* owner.selectedItem.getPerPoint() + "");
		} else {
			owner.unitText.setText("聊币");
			owner.totalText.setText(owner.betCount
					* owner.selectedItem.getPerCash() + "");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
