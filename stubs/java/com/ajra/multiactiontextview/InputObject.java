// Replacement of the multiactiontextview library (not served here): one clickable range of a text and its
// listener, under the real names (the one-letter a holds the state).
package com.ajra.multiactiontextview;

import android.text.SpannableStringBuilder;

public class InputObject extends a {
    public void setStartSpan(int start) {
        a(start);
    }

    public void setEndSpan(int end) {
        b(end);
    }

    public void setStringBuilder(SpannableStringBuilder builder) {
        a(builder);
    }

    public void setMultiActionTextviewClickListener(MultiActionTextviewClickListener l) {
        a(l);
    }
}
