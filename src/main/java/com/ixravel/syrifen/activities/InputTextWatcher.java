package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the "对 name 说：" prefix (textHead) at the start of et_anchor intact, or removes it as a
 * whole, which turns the input back into a public message.
 */
class InputTextWatcher implements TextWatcher {
    String beforeText;
    final LiveActivity activity;

    InputTextWatcher(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = s.length() != 0 ? s.toString() : null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String head = activity.textHead;
        // Only an edit that starts inside the prefix and breaks it is handled (not this watcher's own setText).
        if (beforeText == null || head == null || !beforeText.startsWith(head) || start >= head.length()
                || s.toString().startsWith(head)) {
            return;
        }
        String rest = beforeText.substring(head.length());
        if (s.length() == 0 || count <= 0 || activity.toUser == null) {
            // Deleting into the prefix drops it with the whisper target.
            activity.clearToUser();
            activity.et_anchor.setText(rest);
        } else {
            // Typing inside the prefix keeps the prefix and moves the text behind it.
            activity.et_anchor.setText(activity.setEditTextTag());
            activity.et_anchor.append(rest);
        }
        activity.et_anchor.setSelection(activity.et_anchor.getText().length());
    }
}
