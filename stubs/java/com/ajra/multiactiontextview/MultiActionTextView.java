// Replacement of the multiactiontextview library (not served here): makes ranges of a text clickable and shows
// the text in a TextView that passes the clicks, under the real names (the one-letter b does the work).
package com.ajra.multiactiontextview;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class MultiActionTextView extends b {
    private MultiActionTextView() {
    }

    public static void addActionOnTextViewWithoutLink(InputObject input) {
        a(input);
    }

    public static void setSpannableText(TextView textView, SpannableStringBuilder text, int color) {
        a(textView, text, color);
    }
}
