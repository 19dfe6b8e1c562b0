/*
 * Caches one chat row's views, found once when the row is inflated, and the badge spans last built
 * for that row in ChatAdapter.getView.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.view.CircleImageView;
import com.ixravel.syrifen.tools.CenteredImageSpan;

class ChatViewHolder {
    CircleImageView avatarView;
    ImageView giftIcon;
    CenteredImageSpan richerSpan;
    CenteredImageSpan vipSpan;
    CenteredImageSpan guardSpan;
    CenteredImageSpan fanSpan;
    TextView nameView;
    TextView countView;
}
