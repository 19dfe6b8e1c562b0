/*
 * Delayed Runnable that closes the result dialog through dismissDialog(1), but only if the
 * activity exists and mResultDialog is non-null and still showing, so a late or repeated run does
 * nothing.
 */
package com.ixravel.syrifen.controller;

class DismissResultDialogTask implements Runnable {
    private final SicBoGameController controller;

    DismissResultDialogTask(SicBoGameController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.getSicBoActivity() != null
                && controller.getSicBoActivity().mResultDialog != null
                && controller.getSicBoActivity().mResultDialog.isShowing()) {
            controller.getSicBoActivity().dismissDialog(1);
        }
    }
}
