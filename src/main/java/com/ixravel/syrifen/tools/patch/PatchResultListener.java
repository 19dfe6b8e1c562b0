/*
 * Callback for a patch download, given a status code and a version string.
 */
package com.ixravel.syrifen.tools.patch;

public interface PatchResultListener {
    void onResult(int status, String ver);
}
