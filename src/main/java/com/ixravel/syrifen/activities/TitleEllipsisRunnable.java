/*
 * Collapses PersonalActivity's signature text to one line ending in an ellipsis and reveals
 * signatureArrow when the text wraps. getLineCount is 0 before layout, so this must run after the
 * text is laid out.
 */
package com.ixravel.syrifen.activities;

import android.text.TextUtils;
import android.view.View;

class TitleEllipsisRunnable implements Runnable {
    final PersonalActivity activity;

    TitleEllipsisRunnable(PersonalActivity personalActivity) {
        this.activity = personalActivity;
    }

    @Override
    public void run() {
        if (activity.signatureText.getLineCount() > 1) {
            activity.signatureArrow.setVisibility(View.VISIBLE);
            activity.signatureText.setSingleLine(true);
            activity.signatureText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
