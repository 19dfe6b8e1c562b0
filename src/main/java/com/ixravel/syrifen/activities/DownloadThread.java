/*
 * Worker thread that fetches the update APK through the activity's getFileFromServer, passes an
 * existing file to installApk, and closes the download progress dialog afterwards.
 */
package com.ixravel.syrifen.activities;

class DownloadThread extends Thread {

    final SettingActivity activity;

    DownloadThread(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.apkFile = activity.getFileFromServer();
            if (activity.apkFile != null && !activity.apkFile.equals("")) {
                if (activity.apkFile.exists()) {
                    activity.installApk(activity.apkFile);
                }
            }
            // The dialog is dismissed both here and in the catch block, so it does not stay up
            // when the download throws.
            activity.downloadProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            activity.downloadProgressDialog.dismiss();
        }
    }

}
