package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded progress bar of level and sale percentages; progress runs from 0 to 100.
 */
public class RoundCornerProgressBar extends BaseRoundCornerProgressBar {

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
