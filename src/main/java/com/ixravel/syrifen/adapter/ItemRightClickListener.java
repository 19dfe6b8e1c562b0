/*
 * Forwards a click to the adapter's right-item listener with the position fixed at construction.
 * It does nothing while that listener is null.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

class ItemRightClickListener implements View.OnClickListener {

    final LiveUserAdapter owner;
    final int position;

    ItemRightClickListener(LiveUserAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onRightItemClick(v, position);
        }
    }

}
