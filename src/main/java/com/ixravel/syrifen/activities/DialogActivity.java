/*
 * Shows a message screen whose text comes from the intent extra "content". The close button
 * finishes it, and the detail button opens a SignInDialog over it.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.usercard.SignInDialog;

public class DialogActivity extends BaseActivity implements View.OnClickListener {

	private TextView contentText;

	private Button closeButton;

	private Button detailButton;

	private void initPushNotification() {
		contentText = (TextView) findViewById(R.id.content_text);
		closeButton = (Button) findViewById(R.id.dialog_close_button);
		detailButton = (Button) findViewById(R.id.dialog_detail_button);
	}

	private void setListeners() {
		closeButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.dialog_close_button:
			finish();
			break;
		case R.id.dialog_detail_button:
			// The sign-in dialog opens over this activity, which stays open.
			SignInDialog dialog = new SignInDialog(this);
			dialog.show();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		initPushNotification();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The text is read in onResume rather than onCreate, so it is applied each time the screen
		// returns to the front. A missing extra keeps the layout's own text.
		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		if (content != null) {
			contentText.setText(content);
		}
	}

}
