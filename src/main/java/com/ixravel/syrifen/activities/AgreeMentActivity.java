/*
 * Lists agreement titles and texts read from two parallel string-array resources and shows them
 * through TitleContentAdapter. It reports page start and end to Umeng analytics as the screen
 * resumes and pauses.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.TitleContentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the contents of the agreements.
 */

public class AgreeMentActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{

	private ImageButton backButton;
	private ListView listView;

	private void bindViews()
	{
		this.backButton = (ImageButton) findViewById(R.id.agreement_back_button);
		this.listView = (ListView) findViewById(R.id.agreement_list);
	}

	private void setListeners()
	{
		this.backButton.setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
	}

	/**
	 * Each row is a map whose "title" and "content" come from the same index. The loop runs over
	 * the title array's length, so the content array needs at least as many entries.
	 */
	private void loadAgreements()
	{
		TypedArray titlesArray = getResources().obtainTypedArray(R.array.agreements_title_array);
		TypedArray contentsArray = getResources().obtainTypedArray(R.array.agreements_content_array);

		List<Map<String, Object>> agreements = new ArrayList();
		for (int i = 0; i < titlesArray.length(); i++)
		{
			Map<String, Object> map = new HashMap();
			map.put("title", titlesArray.getString(i));
			map.put("content", contentsArray.getString(i));
			agreements.add(map);
		}
		// TypedArrays are pooled by the framework and must be recycled once read. The strings
		// already copied into the maps stay valid.
		titlesArray.recycle();
		contentsArray.recycle();
		TitleContentAdapter adapter = new TitleContentAdapter(this, agreements);
		this.listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.agreement_back_button:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreements);
		bindViews();
		setListeners();
		loadAgreements();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
	{
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume for the visit to be
		// timed as a pair.
		MobclickAgent.onPageEnd("AgreementActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("AgreementActivity");
		MobclickAgent.onResume(this);
	}
}
