/*
 * Holds one UidUserAdapter row's avatar, live tag, name and UID text, plus the owning adapter, for
 * reuse.
 */
package com.ixravel.syrifen.adapter;

import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class UidViewHolder {
	final UidUserAdapter adapter;
	TextView nameView;

	UidViewHolder(UidUserAdapter adapter) {
		this.adapter = adapter;
	}

	TextView liveTag;
	CircleImageView avatar;
	TextView uidText;
}
