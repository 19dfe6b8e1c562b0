/*
 * Reloads the treasure details through loadTreasure whenever the attached dialog is dismissed,
 * including when it is cancelled.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

class TreasureDismissListener implements android.content.DialogInterface.OnDismissListener {
    final Treasure_Detail detail;

    TreasureDismissListener(Treasure_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        detail.loadTreasure();
    }
}
