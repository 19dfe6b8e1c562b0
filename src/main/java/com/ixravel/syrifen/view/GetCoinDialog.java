/*
 * Shows a centered reward popup whose light-background image spins while callers fill in the
 * reward text, note and count. The views are inflated and looked up only in onCreate, which runs
 * when the dialog is first created or shown. setRewardText, setRewardNote and setRewardTimes must
 * therefore be called after that, or they hit null fields. The OK button only dismisses the
 * dialog.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;

public class GetCoinDialog extends Dialog {
	public ImageView iv_reward;
	TextView tv_reward, tv_reward_note, tv_reward_times;
	ImageView bg;
	View view;
	Context context;

	public GetCoinDialog(Context ctx) {
		super(ctx, R.style.dialdlg);
		context = ctx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		setDialog();
	}

	/**
	 * Window settings (zero decor padding, full width, wrapped height, centered, window animation)
	 * go on before the content view is set. initView runs before setContentView so the view fields
	 * exist by then.
	 */
	private void setDialog() {
		view = LayoutInflater.from(context).inflate(
				R.layout.get_coin_window, null);
		Window dialogWindow = this.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
		initView();
		super.setContentView(view);
	}

	private void initView() {
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.get_coin_light_rotate);
		// A linear interpolator keeps the rotation speed constant rather than easing in and out.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		bg = (ImageView) view.findViewById(R.id.light_bg);
		bg.setImageBitmap(LiveHelper.decodeRawBitmap(context, R.drawable.get_coin_light_bg));
		bg.startAnimation(operatingAnim);
		tv_reward = (TextView) view.findViewById(R.id.tv_get_coin);
		iv_reward = (ImageView) view.findViewById(R.id.iv_reward);
		tv_reward_note = (TextView) view.findViewById(R.id.tv_reward_note);
		tv_reward_times = (TextView) view.findViewById(R.id.tv_reward_times);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Strips a leading "获得" so only the rest is shown, e.g. "获得100金币" becomes "100金币"; a null
	 * argument throws.
	 */
	public void setRewardText(String s) {
		if(s.startsWith("获得")){
			s=s.substring(2);
		}
		tv_reward.setText(s);
	}
	
	/**
	 * Type 1 clears the note, types 3 and 4 give the same text, and any type outside 1 to 5 leaves
	 * the previous note unchanged.
	 */
	public void setRewardNote(int type) {
		switch (type) {
		case 1:
			tv_reward_note.setText("");
			break;
		case 2:
			tv_reward_note.setText("请到包裹中查看");
			break;	
		case 3:
			tv_reward_note.setText("请到我的道具中查看");
			break;
		case 4:
			tv_reward_note.setText("请到我的道具中查看");
			break;
		case 5:
			tv_reward_note.setText("请到我的账户中查看");
			break;

		default:
			break;
		}
	}
	
	public void setRewardTimes(String s) {
		tv_reward_times.setText(s);
	}
}
