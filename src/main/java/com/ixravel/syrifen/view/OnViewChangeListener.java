/*
 * Callback interface with one method that takes an int view argument.
 */
package com.ixravel.syrifen.view;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
