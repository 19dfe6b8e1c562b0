/*
 * Second step of password-protection recovery: shows a security question passed in by the caller
 * and submits the typed answer for verification. The caller supplies the question id and its text
 * as the intent extras questionid and name; onCreate finds the views, binds listeners and then
 * reads those extras, so initData must come after initViews. On submit the code checks for an
 * empty answer and for a network connection, shows a progress dialog, and posts the answer with
 * PasswordVerifyHandler. When a later page returns RESULT_OK for request code 3, the result is
 * passed back and this page closes.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;

/**
 * 密码保护二级页面
 */
public class PasswordProtectionBackActivity extends BaseActivity implements View.OnClickListener
{

	private ImageButton backButton;
	private TextView questionText;
	private Button submitButton;
	EditText answerInput;
	ImageView clearButton;

	private int questionId;
	/**
	 * Used when the intent has no questionid extra, which leaves questionId at -1.
	 */
	private int defaultQuestionId = -1;

	DialogFactory dialogHelper;
	ErrorMessages errorMessages;

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("PasswordProtectionBackActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("PasswordProtectionBackActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		backButton = (ImageButton) findViewById(R.id.protection_back);
		submitButton = (Button) findViewById(R.id.submit);
		questionText = (TextView) findViewById(R.id.questions);
		answerInput = (EditText) findViewById(R.id.edit_password);
		clearButton = (ImageView) findViewById(R.id.clear);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners()
	{
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// Text changes in the answer field go to AnswerTextWatcher, which is built with this
		// activity.
		answerInput.addTextChangedListener(new AnswerTextWatcher(this));
	}

	/**
	 * 获取数据
	 */
	private void initData()
	{
		dialogHelper = new DialogFactory(this);
		errorMessages = new ErrorMessages();

		Intent intent = getIntent();
		questionId = intent.getIntExtra("questionid", defaultQuestionId);
		String name = intent.getStringExtra("name");
		// Writes to questionText, so initViews must already have run.
		questionText.setText(name);// 加载问题
	}

	/**
	 * 提交问题的答案
	 */
	private void submitAnswer()
	{
		String answer = answerInput.getText().toString();
		// An empty answer gets a toast and no request; whitespace-only text is not empty and is
		// sent as it is.
		if (answer == null || answer.equals(""))
		{
			new ToastHelper(this, "请先输入验证问题的答案").show();
		}
		else
		{
			if (NetworkUtils.isNetworkAvailable(this))
			{
				// The progress dialog is shown before the request is posted.
				dialogHelper.showProgressDialog(true);
				RequestParams params = new RequestParams();
				params.put("questionid", questionId);
				params.put("answer", answer);
				HttpUtils.postJson(ApiUrls.verifyAnswerUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new PasswordVerifyHandler(this));// 提交验证问题的答案
			}
			else
			{
				new ToastHelper(this, getString(R.string.no_network)).show();
			}
		}
	}

	/**
	 * 重置密码成功返回后，将结果传回上一页并关闭此页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 3 with RESULT_OK is handled: an empty RESULT_OK intent goes back to
		// the caller and this page finishes, while any other result leaves the page open. The
		// super call runs in every case.
		if (requestCode == 3 && resultCode == RESULT_OK)
		{
			setResult(RESULT_OK, new Intent());
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.protection_back:
			finish();
			break;
		case R.id.submit:
			submitAnswer();
			break;
		case R.id.clear:
			// Setting empty text also notifies AnswerTextWatcher, just as typing does.
			answerInput.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_protection_reset_2);

		initViews();
		bindListeners();
		initData();
	}
}
