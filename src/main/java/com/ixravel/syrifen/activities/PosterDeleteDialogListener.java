/*
 * Click handler for a poster's delete control. It builds a confirm dialog, and on confirmation
 * PosterDeleteConfirmListener calls deletePoster with the same grid position.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.view.View;

import com.ixravel.syrifen.tools.DialogFactory;

class PosterDeleteDialogListener implements View.OnClickListener {

    final PosterGridAdapter adapter;
    final int position;

    PosterDeleteDialogListener(PosterGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DialogFactory factory = new DialogFactory(adapter.activity);
        Dialog dialog = factory.createConfirmDialog("确定删除此封面", new PosterDeleteConfirmListener(this));
        // Shown only while the activity is not finishing, since showing a window on a closing
        // activity can fail.
        if (!adapter.activity.isFinishing()) {
            dialog.show();
        }
    }
}
