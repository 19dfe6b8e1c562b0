/*
 * Lets the user edit a profile signature. onCreate binds the views, wires the listeners, fills the
 * editor from the "sign" intent extra, then sends a GET and a POST to signBaseUrl with the session
 * id in the query string. Submitting checks the network, then sensitive words, then whether the
 * text changed. Only changed text is posted as JSON to signatureUrl, and the new text is passed to
 * the response handler. Analytics page start and end are paired in onResume and onPause.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;

public class SignatureActivity extends BaseActivity implements
		OnClickListener
{
	private ImageButton backButton;
	private Button submitButton;
	EditText signEdit;
	ImageView clearButton;
	TextView wordCountView;
	/**
	 * Original text from the "sign" extra, which submitSignature compares against. When the extra
	 * is absent this stays null, equals returns false, and any text, even empty, is submitted.
	 */
	String signature;
	DialogFactory loadingDialog;
	LiveHelper statistics;

	// 设置签名最大字符数
	public int total_words = 30;

	private void initPushNotification()
	{
		RequestParams params = new RequestParams();
		// Both requests share the same empty RequestParams and URL, and each callback gets this
		// activity.
		HttpUtils.getWithCallback(ApiUrls.signBaseUrl + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new SignGetCallback(this));
		HttpUtils.postWithCallback(ApiUrls.signBaseUrl + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new SignPostCallback(this));
	}

	private void bindViews()
	{
		backButton = (ImageButton) findViewById(R.id.back_button);
		signEdit = (EditText) findViewById(R.id.sign_edit);
		wordCountView = (TextView) findViewById(R.id.word_count_view);
		submitButton = (Button) findViewById(R.id.submit_button);
		clearButton = (ImageView) findViewById(R.id.clear_button);
	}

	private void setListeners()
	{
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		signEdit.addTextChangedListener(new SignatureTextWatcher(this));
	}

	private void initSignatureText()
	{
		signature = getIntent().getStringExtra("sign");
		if (!TextUtils.isEmpty(signature))
		{
			signEdit.setText(signature);
		}
		// 把光标定位末尾
		Selection.setSelection(signEdit.getText(),
				signEdit.getText().length());
	}
	
	private void submitSignature()
	{
		if (NetworkUtils.isNetworkAvailable(this) == false)
		{
			new DialogFactory(SignatureActivity.this).createMessageDialog(
					getResources()
							.getString(R.string.notify_failed_for_network));
			return;
		}
		// The word filter runs before the unchanged check, so an unchanged signature with a
		// flagged word shows the error instead of just closing.
		String newStr = signEdit.getText().toString();
		if (LiveHelper.containsSensitiveWord(this, newStr))
		{
			new DialogFactory(this).createMessageDialog("签名含有非法词语，请重新输入！");
			return;
		}
		if (newStr.equals(signature))
		{
			finish();
			return;
		}
		// Shown before posting. Nothing in this class dismisses it, so the response handler has
		// to.
		loadingDialog.showProgressDialog(false);
		RequestParams params = new RequestParams();
		params.put("signature", newStr);
		HttpUtils.postJson(
				ApiUrls.signatureUrl
						+ "?PHPSESSID="
						+ LiveRoomState.streamName,
				params, new SignatureSubmitResponseHandler(this, newStr));
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.back_button:
			finish();
			break;
		case R.id.submit_button:
			submitSignature();
			break;
		case R.id.clear_button:
			// setText also notifies the SignatureTextWatcher added in setListeners, so any count
			// it keeps follows the cleared text.
			signEdit.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signature);
		loadingDialog = new DialogFactory(this);
		statistics = new LiveHelper();
		bindViews();
		setListeners();
		// Must run after bindViews because it writes to signEdit. Because it also runs after
		// setListeners, the prefilled text already passes through the text watcher.
		initSignatureText();
		initPushNotification();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("SignatureActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("SignatureActivity");
		MobclickAgent.onResume(this);
	}
}
