/*
 * Caches the avatar, name and divider views of one participant row so a reused row is refilled
 * without new lookups.
 */
package com.syrifen.view;

import android.view.View;
import android.widget.TextView;

class ParticipantViewHolder {

	private final ParticipantAdapter adapter;

	ParticipantViewHolder(ParticipantAdapter participantAdapter) {
		adapter = participantAdapter;
	}

	CircleImageView avatar;
	TextView nameText;
	View divider;
}
