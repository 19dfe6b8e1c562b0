/*
 * Handles the binary patch response. A successful reply starts a PatchSaver thread that writes and
 * applies the bytes, then reports to the callback at once. A failure is only printed and logged,
 * and the callback is not called.
 */
package com.ixravel.syrifen.tools.patch;

import android.util.Log;

import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

public class PatchResponseHandler extends BinaryHttpResponseHandler {
    PatchResultListener callback;
    final PatchDownloader downloader;
    private String patchName;

    public PatchResponseHandler(PatchDownloader downloader, String[] cTypes, String patchName, PatchResultListener callback) {
        // BinaryHttpResponseHandler checks the response Content-Type against these types and sends
        // a mismatch to onFailure.
        super(cTypes);
        this.downloader = downloader;
        this.patchName = patchName;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        error.printStackTrace();
        Log.i("PatchDownLoader", "download failed");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        System.out.println("file2:time:" + System.currentTimeMillis());
        if (statusCode == 200) {
            PatchSaver set = new PatchSaver(downloader, data, patchName);
            // PatchSaver runs on its own thread, so the onResult call below fires before the file
            // is written or the patch is added.
            set.start();
            callback.onResult(1, "");
        } else
            callback.onResult(1, "");
    }
}
