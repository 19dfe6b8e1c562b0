/*
 * Displays the top three reward winners from a JSON string passed to the constructor and dismisses
 * itself after ten seconds. All setup happens in onCreate: the window is sized and pushed down,
 * the layout is inflated and set, initView binds the rows and close icon, and initData parses the
 * JSON with Gson and fills up to three rows. The auto-dismiss timer starts from the show listener
 * that initData installs.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.db.AppData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Spring_Reward_dialog extends Dialog {
	Context context;
	LayoutInflater inflater ;
	View view;
	ImageView ivclose;
	TextView tv_first_name,tv_second_name,tv_third_name,tv_first_cash,tv_second_cash,tv_third_cash;
	String data; 
	public Spring_Reward_dialog(Context context,String data) {
		super(context, R.style.test);
		this.context = context;
		this.data = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化布局
		inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.newyear_reward_view, null);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Top padding is three quarters of the screen width, so on a 1080-pixel-wide screen the
		// content starts 810 pixels below the top.
		dialogWindow.getDecorView().setPadding(0, AppData.screenWidth*3/4, 0, 0);
		dialogWindow.setGravity(Gravity.TOP|Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		super.setContentView(view);
		initView();
		initData();
	}
	
	public void initData(){
		//显示数据
		List<rewardLst> lstReward = new Gson().fromJson(data, new TypeToken<List<rewardLst>>(){}.getType());
		rewardLst reward;
		// A list shorter than three leaves the remaining rows with their layout text; a null list
		// fills none.
		if (lstReward != null && lstReward.size() > 0) {
			reward = lstReward.get(0);
			tv_first_name.setText(reward.nickName);
			tv_first_cash.setText(reward.cash + "聊币");
		}
		if (lstReward != null && lstReward.size() > 1) {
			reward = lstReward.get(1);
			tv_second_name.setText(reward.nickName);
			tv_second_cash.setText(reward.cash + "聊币");
		}
		if (lstReward != null && lstReward.size() > 2) {
			reward = lstReward.get(2);
			tv_third_name.setText(reward.nickName);
			tv_third_cash.setText(reward.cash + "聊币");
		}
		//10秒之后取消dialog
		setOnShowListener(new DialogInterface.OnShowListener(){

			@Override
			public void onShow(DialogInterface dialog) {
				// Each show creates a new Timer that dismisses 10000 ms later, whether or not the
				// user has already closed the dialog.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						dismiss();
					}
				}, 10000);
			}
			
		});
	}
	
	private void initView(){
		ivclose = (ImageView)view.findViewById(R.id.iv_dialog_close);
		tv_first_name = (TextView)view.findViewById(R.id.tv_first_nickname);
		tv_second_name = (TextView)view.findViewById(R.id.tv_second_nickname);
		tv_third_name = (TextView)view.findViewById(R.id.tv_third_nickname);
		tv_first_cash = (TextView)view.findViewById(R.id.tv_first_cash);
		tv_second_cash = (TextView)view.findViewById(R.id.tv_second_cash);
		tv_third_cash = (TextView)view.findViewById(R.id.tv_third_cash);
		ivclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Gson target for one entry; cash is kept as a string and shown with a unit label appended.
	 */
	class rewardLst{
		String uid,nickName,cash;
	}

}
