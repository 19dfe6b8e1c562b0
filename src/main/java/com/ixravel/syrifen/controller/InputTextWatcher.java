/*
 * Protects a whisper prefix at the start of the chat input: before every edit it saves the old
 * text, and when an edit that starts inside the prefix removes it, the watcher either rebuilds the
 * prefix with the old remainder or leaves whisper mode through the controller's
 * clearWhisperTarget. It works on the activity's et_input field and the controller's
 * whisperPrefix.
 */
package com.ixravel.syrifen.controller;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;

class InputTextWatcher
        implements TextWatcher {
    /**
     * Text as it was before the current edit, or null when the field was empty; written in
     * beforeTextChanged and read in onTextChanged.
     */
    String preRemoveCharSequence;
    final ChatController controller;

    InputTextWatcher(ChatController parent) {
        this.controller = parent;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() != 0) {
            this.preRemoveCharSequence = s.toString();
        } else {
            this.preRemoveCharSequence = null;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only acts when the old text began with the prefix, the edit started inside it and the new
        // text lost it (so the prefix this watcher puts back does not set it off again).
        if ((this.preRemoveCharSequence != null) && (this.controller.whisperPrefix != null) && (this.preRemoveCharSequence.startsWith(this.controller.whisperPrefix.toString())) && (start < this.controller.whisperPrefix.length()) && !s.toString().startsWith(this.controller.whisperPrefix.toString())) {
            // Example: old text "@Ann hi" with prefix "@Ann " of length 5 gives newChar "hi", the
            // user's text after the prefix.
            String newChar = this.preRemoveCharSequence.substring(this.controller.whisperPrefix.length());
            // The whole field was emptied: clear it, stop watching and drop the whisper target.
            if (s.length() == 0) {
                ((PhoneBaseRoomActivity)this.controller.getActivity()).et_input.setText("");
                ((PhoneBaseRoomActivity)this.controller.getActivity()).et_input.removeTextChangedListener(this);
                this.controller.clearWhisperTarget();
            } else if (count <= 0) {
                ((PhoneBaseRoomActivity)this.controller.getActivity()).et_input.setText(newChar);
                ((PhoneBaseRoomActivity)this.controller.getActivity()).et_input.removeTextChangedListener(this);
                this.controller.clearWhisperTarget();
            } else {
                ((PhoneBaseRoomActivity)this.controller.getActivity()).et_input.setText(this.controller.whisperPrefix);
                ((PhoneBaseRoomActivity)this.controller.getActivity()).et_input.append(newChar);
                ((PhoneBaseRoomActivity)this.controller.getActivity()).et_input.setSelection(((PhoneBaseRoomActivity)
                        this.controller.getActivity()).et_input.getText().length());
            }
        }
    }
}
