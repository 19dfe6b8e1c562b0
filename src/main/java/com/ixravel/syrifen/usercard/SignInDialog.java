/*
 * Full-screen dialog for the daily sign-in. onCreate inflates the layout, finds the views, wires
 * the sign and close buttons, then requests the current sign-in info, which SignInInfoHandler
 * writes back into the package-visible view fields. Tapping the sign button posts the sign request
 * that SignHandler handles.
 */
package com.ixravel.syrifen.usercard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.syrifen.view.LineView;

public class SignInDialog extends Dialog implements View.OnClickListener {

	/**
	 * Package-private because SignInInfoHandler reads these fields directly. They stay null until
	 * onCreate has run initViews.
	 */
	TextView continueDayText;
	Button signButton;
	Context context;
	LineView lineView;

	public SignInDialog(Context context) {
		super(context, R.style.dialog_fullscreen);
		this.context = context;
	}

	private void initViews(){
		continueDayText = (TextView)findViewById(R.id.text_comtineday);
		signButton = (Button)findViewById(R.id.sign_button);
		// Default label. SignInInfoHandler replaces it when the info reply says today is already
		// signed.
		signButton.setText("我要签到");
		lineView = (LineView)findViewById(R.id.lineview);
	}

	private void bindListeners(){
		signButton.setOnClickListener(this);
		findViewById(R.id.close_button).setOnClickListener(this);
	}

	private void initData(){
		requestSignInfo();
	}

	private void requestSignInfo() {
		// Both requests pass LiveRoomState.streamName as the PHPSESSID query value. The info call
		// is a GET and the sign call a POST.
		HttpUtils.getWithCallback(ApiUrls.signBaseUrl + "/usersign?PHPSESSID=" + LiveRoomState.streamName, null, new SignInInfoHandler(this));
	}
	private void requestSign(){
		HttpUtils.postWithCallback(ApiUrls.signBaseUrl + "/userSign?PHPSESSID=" + LiveRoomState.streamName, null,new SignHandler(this));
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.close_button:
				dismiss();
				break;
			case R.id.sign_button:
				requestSign();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sign_in);
		// Neither the back key nor an outside touch closes the dialog. Only the close button or a
		// successful sign reply dismisses it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initViews();
		bindListeners();

		// Runs after initViews, so the reply handler finds the views already assigned.
		initData();
	}
}
