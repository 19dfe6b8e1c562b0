/*
 * Swaps the gift icon for the send button whenever the box holds text, and guards the activity's
 * textHead prefix: when an edit starts inside that prefix, it either drops the prefix and clears
 * the recipient or rebuilds it from setEditTextTag.
 */
package com.syrifen.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PrefixTextWatcher implements TextWatcher {
	final ChatInputDialog dialog;
	String text;
	String prefix;

	PrefixTextWatcher(ChatInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		prefix = dialog.activity.textHead;
		// Snapshot taken before the edit; null when the box was empty, which turns off the prefix
		// check below.
		text = s.length() != 0 ? s.toString() : null;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			dialog.giftIcon.setVisibility(View.GONE);
			dialog.sendButton.setVisibility(View.VISIBLE);
		} else {
			dialog.giftIcon.setVisibility(View.VISIBLE);
			dialog.sendButton.setVisibility(View.GONE);
		}
		if (text != null && prefix != null && text.startsWith(prefix)
				&& start < prefix.length()) {
			String body = text.substring(prefix.length());
			if (s.length() == 0) {
				dialog.messageInput.setText("");
				dialog.activity.clearToUser();
			} else {
				// A count of 0 means a deletion inside the prefix: with head "@x " and "@x hi",
				// removing the space leaves "hi" and clears the recipient. A typed character is
				// dropped, because the box is rebuilt from the tag plus the old body.
				if (count <= 0) {
					dialog.messageInput.setText(body);
					dialog.activity.clearToUser();
				} else {
					dialog.messageInput.setText(dialog.activity.setEditTextTag());
					dialog.messageInput.append(body);
					dialog.messageInput
							.setSelection(dialog.messageInput.getText().length());
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
