/*
 * Supplies a wheel widget with an item count, item text by index and a maximum length.
 */
package com.ixravel.syrifen.view;

public interface WheelAdapter {
	
	public int getItemsCount();
	
	public String getItem(int index);
	
	public int getMaximumLength();
}
