/*
 * Global layout callback: on a layout pass it unregisters the flow view's stored layout listener
 * and applies the stored selected position.
 */
package com.syrifen.view;

import android.view.ViewTreeObserver;

class InitialSelectionListener implements ViewTreeObserver.OnGlobalLayoutListener {

	ViewFlow viewFlow;

	InitialSelectionListener(ViewFlow viewFlow) {
		super();
		this.viewFlow = viewFlow;
	}

	@Override
	public void onGlobalLayout() {
		@SuppressWarnings("deprecation")
		ViewTreeObserver viewTreeObserver = viewFlow.getViewTreeObserver();
		viewTreeObserver.removeGlobalOnLayoutListener(this.viewFlow.layoutListener);
		this.viewFlow.setSelection(this.viewFlow.selectedPosition);
	}

}
