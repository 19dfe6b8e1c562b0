/*
 * Plain view holder for one row, with no logic: avatar, text, badge and extra row views, a
 * progress bar and six centered image spans.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.syrifen.view.CircleImageView;

class ItemViewHolder {
    CircleImageView avatarView;
    TextView nameView;
    TextView levelView;
    LinearLayout badgeRow;
    LinearLayout rowTwo;
    LinearLayout rowThree;
    ImageView iconView;
    TextView countView;
    ProgressBar progressBar;
    ImageView arrowView;

    CenteredImageSpan badgeSpanA;
    CenteredImageSpan badgeSpanB;
    CenteredImageSpan badgeSpanC;
    CenteredImageSpan badgeSpanD;
    CenteredImageSpan badgeSpanE;
    CenteredImageSpan badgeSpanF;
}
