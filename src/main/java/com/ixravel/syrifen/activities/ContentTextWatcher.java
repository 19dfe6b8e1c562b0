package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the feedback text within maxContentLength characters and shows how many are left.
 */
class ContentTextWatcher implements TextWatcher {

    final FeedbackActivity activity;

    ContentTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > activity.maxContentLength) {
            // Cuts what was typed or pasted past the limit; the delete calls this watcher once more.
            s.delete(activity.maxContentLength, s.length());
            return;
        }
        activity.hintText.setText("" + (activity.maxContentLength - s.length()));
    }
}
