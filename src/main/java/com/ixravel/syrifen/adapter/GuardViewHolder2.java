/*
 * Caches the views of one guard row: avatar, two name labels, level icon, expiry label and action
 * button.
 */
package com.ixravel.syrifen.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class GuardViewHolder2 {
	CircleImageView avatar;
	TextView beGuardedNameView;
	TextView guardNameView;
	ImageView levelIcon;
	TextView expireView;
	Button actionButton;
}
