/*
 * Runnable that calls refreshPush on the controller's push video manager each time it runs.
 */
package com.ixravel.syrifen.controller;

class RefreshPushTask implements Runnable {
    final KsyPushStreamVideoControler controler;

    RefreshPushTask(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void run() {
        controler.getPushVideoManage().refreshPush();
    }
}
