/*
 * Callback interface with a single no-argument, no-result action method.
 */
package com.syrifen.view;

public interface ActionCallback {
	void onAction();
}
