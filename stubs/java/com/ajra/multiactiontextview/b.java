// Replacement of the multiactiontextview library (not served here), under the one-letter name the app uses for
// MultiActionTextView: makes ranges of a text clickable and shows the text in a TextView that passes the clicks.
package com.ajra.multiactiontextview;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class b {
    b() {
    }

    /** addActionOnTextViewWithoutLink: the range becomes clickable but keeps its look (no link colour or underline). */
    public static void a(final a input) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (input.listener != null) {
                    input.listener.a(input);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        input.stringBuilder.setSpan(span, input.startSpan, input.endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** setSpannableText: shows the text with its clickable ranges live; color is the colour of links in it. */
    public static void a(TextView textView, SpannableStringBuilder text, int color) {
        textView.setText(text);
        textView.setLinkTextColor(color);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
