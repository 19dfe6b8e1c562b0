/*
 * Dialog that reports a stake outcome. It shows the declarer's cash change as a signed amount,
 * lists the per-item results through an adapter and picks a win or loss icon. Views and the
 * adapter are set up once in the constructor. showResult only updates them, and the close button
 * dismisses the dialog.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.SicBoResultAdapter;
import com.ixravel.syrifen.entity.SicBoStakeRes;

public class StakeResultDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private ListView listView;
	private SicBoResultAdapter adapter;
	private TextView cashText;
	private Button closeButton;
	private Context context;
	private ImageView resultIcon;
	
	public StakeResultDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_stake_result, null);
		// Added at construction, so the views and adapter exist before any showResult call.
		addContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		listView = (ListView) contentView.findViewById(R.id.result_list);
		cashText = (TextView) contentView.findViewById(R.id.tip_text);
		closeButton = (Button) contentView.findViewById(R.id.cancel_result);
		resultIcon = (ImageView) contentView.findViewById(R.id.result_icon);
		closeButton.setOnClickListener(this);
		adapter = new SicBoResultAdapter(context);
		listView.setAdapter(adapter);
	}
	
	public void showResult(int result, SicBoStakeRes rsp) {
		// Positive cash gets an explicit plus sign, e.g. 500 becomes "+500"; zero and negatives
		// print as-is, e.g. "-300".
		String coin = rsp.getDeclarerInfo().getCash() > 0 ? 
				"+" + rsp.getDeclarerInfo().getCash() : rsp.getDeclarerInfo().getCash() + "";
		cashText.setText(String.format(context.getString(R.string.sic_bo_stake_result), coin));
		adapter.setResults(rsp.getList());		
		// Result 1 shows the win icon and 2 the loss icon; any other value leaves the previous
		// icon.
		switch (result) {
		case 1:
			resultIcon.setImageResource(R.drawable.icon_win);
			break;
			
		case 2:
			resultIcon.setImageResource(R.drawable.icon_lost);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_result:
			dismiss();
			break;
		}
	}
}
