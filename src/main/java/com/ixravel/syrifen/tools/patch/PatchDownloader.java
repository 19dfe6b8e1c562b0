/*
 * Requests a patch archive through HttpUtils.getRaw and passes the response to a
 * PatchResponseHandler, which accepts only application/zip and stores the result under patchName.
 */
package com.ixravel.syrifen.tools.patch;

import com.ixravel.syrifen.tools.HttpUtils;

public class PatchDownloader {

    public void downloadPatch(String url, String patchName, PatchResultListener listener) {
        HttpUtils.getRaw(url, new PatchResponseHandler(this, new String[]{"application/zip"}, patchName, listener));
    }
}
