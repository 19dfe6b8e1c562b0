/*
 * Callback interface with a single no-argument run method and no result.
 */
package com.syrifen.view;

public interface SimpleCallback {

    /** 执行回调处理 */
    public abstract void run();
}
