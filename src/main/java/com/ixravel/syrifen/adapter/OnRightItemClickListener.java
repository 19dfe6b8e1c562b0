/*
 * Callback that ItemRightClickListener invokes with the clicked view and its position.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

public interface OnRightItemClickListener {

	public void onRightItemClick(View v, int position);

}
