/*
 * Callback interface with a single no-argument event method.
 */
package com.syrifen.view;

public interface EventCallback {
	void onEvent();
}
