/*
 * Checks for a patch and downloads it once. A successful response with patch data is compared with
 * the patch name stored under "PatchDownLoader". Only a different name starts PatchDownloader, and
 * PatchDownloadCallback then records that name. Failures do nothing.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.entity.PatchInfo;
import com.ixravel.syrifen.entity.PatchInfoResponse;
import com.ixravel.syrifen.tools.ResponseCallback;
import com.ixravel.syrifen.tools.PrefsHelper;
import com.ixravel.syrifen.tools.patch.PatchDownloader;

import org.json.JSONObject;

class PatchCheckHandler extends ResponseCallback<PatchInfoResponse> {

    final MainActivity activity;

    PatchCheckHandler(MainActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(int p1, PatchInfoResponse info) {
        if (info.issucces()) {
            PatchInfo res = info.getData();
            if (res != null) {
                // only download a patch that has not been stored yet
                if (!((String) PrefsHelper.getValue(
                        "PatchDownLoader", "")).equals(res.getPatchName())) {
                    PatchDownloader patchDownloader = new PatchDownloader();
                    patchDownloader.downloadPatch(
                            res.getPatchDownload(),
                            res.getPatchName(), new PatchDownloadCallback(this, res)
                    );
                }
            }
        }
    }

    @Override
    public void onFailure(int p1, Throwable p2, JSONObject p3) {
    }

}
