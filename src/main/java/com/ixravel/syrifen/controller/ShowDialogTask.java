/*
 * Delayed Runnable that calls showDialog(1) on the game activity when one exists; any exception
 * thrown while showing is caught and ignored.
 */
package com.ixravel.syrifen.controller;

class ShowDialogTask implements Runnable {

    private final SicBoGameController controller;

    ShowDialogTask(SicBoGameController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            if (controller.getSicBoActivity() != null) {
                controller.getSicBoActivity().showDialog(1);
            }
        } catch (Exception e) {
        }
    }
}
