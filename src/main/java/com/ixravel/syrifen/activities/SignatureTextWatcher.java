/*
 * Keeps the signature editor's remaining-character counter and clear button in step with the text
 * after each edit.
 */
package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SignatureTextWatcher implements TextWatcher {

    final SignatureActivity activity;

    SignatureTextWatcher(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from the activity's signEdit rather than from s, so the watcher's own
        // argument is not used.
        String content = activity.signEdit.getText().toString();
        // The remaining count is total_words minus the current length; for example, a limit of 30
        // with 12 characters typed shows 18.
        activity.wordCountView.setText("" + (activity.total_words - content.length()));
        // The clear button is visible only while the box holds text.
        if (content != null && !content.equals("")) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }

}
