/*
 * Confirm action of the poster delete dialog: it asks the adapter's activity to delete the poster
 * at the position captured by PosterDeleteDialogListener.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class PosterDeleteConfirmListener implements View.OnClickListener {

    final PosterDeleteDialogListener parent;

    PosterDeleteConfirmListener(PosterDeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.adapter.activity.deletePoster(parent.position);
    }
}
