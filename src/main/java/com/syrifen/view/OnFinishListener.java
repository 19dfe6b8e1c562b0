/*
 * Callback that both number update listeners call on the last animation frame.
 */
package com.syrifen.view;

public interface OnFinishListener {
    void onFinish();
}
