/*
 * Deletes the app's cache folder under external storage, named by the cache_type string resource,
 * then posts message 0 to the setting activity's messageHandler.
 */
package com.ixravel.syrifen.activities;

import android.os.Environment;
import android.os.Message;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.FileUtils;

class StorageDirRunnable implements Runnable {

    final SettingActivity activity;

    StorageDirRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String type = activity.getString(R.string.cache_type);
        String path = Environment.getExternalStorageDirectory() + "/" + type;
        FileUtils.deletePath(path);
        // The message is built and sent only after deletePath returns.
        Message message = new Message();
        message.what = 0;
        activity.messageHandler.sendMessage(message);
    }
}
