/*
 * Runs LiveHelper.getRobots on whatever thread executes it; RobotNamesHandler starts it on a new
 * Thread.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.tools.LiveHelper;

class LoadCacheRunnable implements Runnable {

    final RobotNamesHandler parent;

    LoadCacheRunnable(RobotNamesHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LiveHelper.getRobots();
    }

}
