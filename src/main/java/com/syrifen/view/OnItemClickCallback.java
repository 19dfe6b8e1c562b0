/*
 * Callback receiving a clicked view together with its position.
 */
package com.syrifen.view;

import android.view.View;

public interface OnItemClickCallback {
	void onItemClick(View view, int position);
}
