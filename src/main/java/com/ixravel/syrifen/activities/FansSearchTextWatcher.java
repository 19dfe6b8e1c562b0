/*
 * Keeps the filter dialog's controls in step with the search box on each text change. Any text
 * shows the clear button. An empty box hides the button, removes the result adapter and hides the
 * hint text. The keyword is read from searchEdit, not from the s argument.
 */
package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FansSearchTextWatcher implements TextWatcher {
    final MyFansActivity activity;

    FansSearchTextWatcher(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = this.activity.searchEdit.getText().toString();
        if (keyword != null && !keyword.equals("")) {
            this.activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.clearButton.setVisibility(View.INVISIBLE);
            this.activity.dialogList.setAdapter(null);
            this.activity.hintText.setVisibility(View.GONE);
        }
    }
}
