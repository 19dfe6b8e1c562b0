/*
 * Wraps an alert dialog whose content is an inflated layout with a single close button. show
 * displays it, and a click on that button dismisses it.
 */
package com.syrifen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixravel.syrifen.R;

public class CloseDialog implements View.OnClickListener {
	private AlertDialog dialog;
	private View contentView;
	private Button closeButton;
	
	public CloseDialog(Context context) {
		dialog = new AlertDialog.Builder(context).create();
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_close, null);
		closeButton = (Button) contentView.findViewById(R.id.dlg_close);
		closeButton.setOnClickListener(this);
	}
	
	public void show() {
		dialog.show();
		// Content is set after show(), so the inflated layout replaces what the alert dialog
		// installs when it is first shown.
		dialog.setContentView(contentView);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.dlg_close:
			dialog.dismiss();
			break;
		}
	}
}
