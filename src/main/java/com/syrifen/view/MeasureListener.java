package com.syrifen.view;

/**
 * Told by MyLayout, before each measure, whether its last height overflows the height now offered.
 */
interface MeasureListener {
	void onHeightExceeded();

	void onHeightFits();
}
