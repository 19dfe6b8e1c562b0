/*
 * Callback that receives the clicked view and the clicked item's position.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

public interface OnItemClickListener {

    public void onItemClick(View view, int postion);

}
