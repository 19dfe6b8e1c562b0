/*
 * Handles taps on the report photo grid. A tap on the extra cell builds a bottom sheet through
 * DialogFactory, stores it in choiceDialog and routes its album, camera and cancel buttons to
 * ReportDialog.onClick. Taps on photo cells do nothing.
 */
package com.syrifen.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.DialogFactory;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
	final ReportDialog dialog;

	ReportItemClickListener(ReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the cell after the last photo opens the picture source chooser
		if (position == dialog.photos.size()) {
			// A new sheet is built on every such tap.
			dialog.choiceDialog = new DialogFactory(dialog.context)
					.createBottomSheetDialog();
			((TextView) dialog.choiceDialog.findViewById(R.id.album))
					.setOnClickListener(dialog);
			((TextView) dialog.choiceDialog.findViewById(R.id.camera))
					.setOnClickListener(dialog);
			((TextView) dialog.choiceDialog.findViewById(R.id.cancel))
					.setOnClickListener(dialog);
		}
	}
}
