/*
 * Records the patch's name under "PatchDownLoader" once the downloader reports back, so
 * PatchCheckHandler skips that patch next time.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.entity.PatchInfo;
import com.ixravel.syrifen.tools.PrefsHelper;
import com.ixravel.syrifen.tools.patch.PatchResultListener;

class PatchDownloadCallback implements PatchResultListener {

    final PatchCheckHandler patchHandler;
    final PatchInfo patchInfo;

    PatchDownloadCallback(PatchCheckHandler h, PatchInfo pi) {
        patchHandler = h;
        patchInfo = pi;
    }

    @Override
    public void onResult(int p1, String p2) {
        System.out.println("res:" + p1);
        // The name is stored for any result code p1, which is only printed.
        PrefsHelper.putValue("PatchDownLoader",
                patchInfo.getPatchName());
    }

}
