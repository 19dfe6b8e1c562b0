package com.syrifen.view;

/**
 * Told about a NumPickerView's item while the wheel turns and once it settles.
 */
public interface WheelChangeListener {
	void onChanging(int index, String text);

	void onSelected(int index, String text);
}
