// Replacement of the multiactiontextview library (not served here), under the one-letter name the app uses for
// InputObject: one clickable range [start, end) of a SpannableStringBuilder and the listener it calls.
package com.ajra.multiactiontextview;

import android.text.SpannableStringBuilder;

public class a {
    int startSpan;
    int endSpan;
    SpannableStringBuilder stringBuilder;
    e listener;

    /** setStartSpan */
    public void a(int start) {
        startSpan = start;
    }

    /** setEndSpan */
    public void b(int end) {
        endSpan = end;
    }

    /** setStringBuilder */
    public void a(SpannableStringBuilder builder) {
        stringBuilder = builder;
    }

    /** setMultiActionTextviewClickListener */
    public void a(e l) {
        listener = l;
    }
}
