/*
 * Downloads a file on its own thread through the activity, installs it when a file comes back and
 * exists, then dismisses the download dialog.
 */
package com.ixravel.syrifen.activities;

class ActivityDownloadThread extends Thread {

    final MainActivity activity;

    ActivityDownloadThread(MainActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        try {
            activity.apkFile = activity.getFileFromServer();
            if (null != activity.apkFile) {
                if (!activity.apkFile.equals("")) {
                    if (activity.apkFile.exists()) {
                        activity.installApk(activity.apkFile);
                    }
                }
            }
            // Any exception, including one from getFileFromServer or installApk, jumps past this
            // dismiss straight to the stack-trace print.
            activity.downloadDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
