/*
 * Callback passing a view id, a progress value and two track flags.
 */
package com.syrifen.view;

public interface OnProgressChangedListener {
    void onProgressChanged(int viewId, float progress, boolean isPrimaryProgress, boolean isSecondaryProgress);
}
