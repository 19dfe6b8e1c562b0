/*
 * Dialog that shows the top three entries of a ranking decoded from a JSON string given at
 * construction. onCreate inflates the layout and pins the window to the top centre, with a top
 * padding taken from shared room state. It then looks up the name and coin views and fills them.
 * Filling also installs a show listener whose timer dismisses the dialog ten seconds after it
 * appears.
 */
package com.syrifen.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;

import java.util.List;

public class RankDialog extends android.app.Dialog {
	
	//正在显示的view
	View contentView;

	Context context;
	
	//布局填充器
	LayoutInflater inflater;
	
	//关闭按钮
	ImageView closeView;
	
	//第一名名字
	TextView firstName;
	
	//第二名名字
	TextView secondName;
	
	//第三名名字
	TextView thirdName;
	
	//第一名聊币
	TextView firstCoins;
	
	//第二名聊币
	TextView secondCoins;
	
	//第三名聊币
	TextView thirdCoins;
	
	//要显示的排行榜json数据
	String json;

	/**
	 * The JSON is only read when fillRankings runs, which onCreate does once the views exist.
	 */
	public RankDialog(Context context, String json) {
		super(context, R.style.RankDialog);
		this.context = context;
		this.json = json;
	}
	
	private void initViews() {
		closeView = (ImageView) contentView.findViewById(R.id.btn_close);
		firstName = (TextView) contentView.findViewById(R.id.first_name);
		secondName = (TextView) contentView.findViewById(R.id.second_name);
		thirdName = (TextView) contentView.findViewById(R.id.third_name);
		firstCoins = (TextView) contentView.findViewById(R.id.first_coins);
		secondCoins = (TextView) contentView.findViewById(R.id.second_coins);
		thirdCoins = (TextView) contentView.findViewById(R.id.third_coins);
		
		closeView.setOnClickListener(new RankCloseListener(this));
	}
	
	/**
	 * 填充排行榜的数据
	 */
	public void fillRankings() {
		Gson gson = new Gson();
		// Only the places that the JSON decodes to are filled; missing places keep the layout's
		// text.
		List<RankItem> rankings = gson.fromJson(json, new RankTypeToken(this).getType());
		// A null decode result counts as zero entries; entries past the third are not shown.
		int count = rankings == null ? 0 : rankings.size();
		if (count > 0) {
			RankItem item1 = rankings.get(0);
			firstName.setText(item1.name);
			// coins is a String shown as-is with the suffix appended; a missing field yields the
			// text null before the suffix.
			firstCoins.setText(item1.coins + "聊币");
		}
		
		if (count > 1) {
			RankItem item2 = rankings.get(1);
			secondName.setText(item2.name);
			secondCoins.setText(item2.coins + "聊币");
		}
		
		if (count > 2) {
			RankItem item3 = rankings.get(2);
			thirdName.setText(item3.name);
			thirdCoins.setText(item3.coins + "聊币");
		}
		
		// Installed on each fill; a later call replaces the previous show listener, since a dialog
		// holds one.
		setOnShowListener(new ShowTimerListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_rank, null);
		Window dialogWindow = getWindow();
		// Top padding is three quarters of LiveRoomState.liveDuration with integer division, e.g.
		// 401 gives 1203 / 4 = 300.
		dialogWindow.getDecorView().setPadding(0, LiveRoomState.liveDuration * 3/ 4, 0, 0);
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		// initViews must follow inflation, and fillRankings must follow initViews, because it
		// writes into the views looked up there.
		super.setContentView(contentView);
		initViews();
		fillRankings();
	}
	
}
