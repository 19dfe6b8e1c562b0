/*
 * Closes the recharge screen when the balance failure dialog built by CoinBalanceHandler is
 * dismissed, reaching the activity through that handler.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

class CoinBalanceDismissListener implements DialogInterface.OnDismissListener {

    final CoinBalanceHandler parent;

    CoinBalanceDismissListener(CoinBalanceHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        parent.activity.finish();
    }
}
