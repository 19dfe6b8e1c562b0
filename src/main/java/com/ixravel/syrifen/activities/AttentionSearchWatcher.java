/*
 * Watches the search box in MyAttentionActivity's dialog. Empty text removes the result list's
 * adapter, hides the clear button and hides the empty-result label. Any other text shows the clear
 * button.
 */
package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AttentionSearchWatcher implements TextWatcher {

	final MyAttentionActivity activity;
	
	AttentionSearchWatcher(MyAttentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		// The text is read from the edit field itself rather than from the editable argument.
		String content = activity.dialogSearchEdit.getText().toString();
		if(content == null || content.equals("")) {
			activity.dialogResultList.setAdapter(null);
			activity.dialogClearButton.setVisibility(View.INVISIBLE);
			activity.dialogEmptyText.setVisibility(View.GONE);
		} else {
			activity.dialogClearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
