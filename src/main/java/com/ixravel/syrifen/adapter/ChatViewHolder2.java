/*
 * Caches a chat row's views; progress and resendIcon are set only in the right-hand layout and
 * stay null otherwise.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class ChatViewHolder2 {
	CircleImageView avatar;
	TextView content;
	ImageView resendIcon;
	ProgressBar progress;
}
