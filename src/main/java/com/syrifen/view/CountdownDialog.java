/*
 * Shows a centered dialog listing participants under a seconds counter that closes the dialog when
 * it runs out. startCountdown schedules a CountdownTask on a Timer every second. The task
 * decrements remainingSeconds on the timer thread and messages CountdownHandler, which updates the
 * counter text or dismisses the dialog. onStop cancels the timer.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.ServerInfo;

import java.util.List;
import java.util.Timer;

public class CountdownDialog extends Dialog {

	/**
	 * Seconds left; starting from 30 the text reaches "0s" after 30 ticks and the 31st tick
	 * dismisses the dialog.
	 */
	public int remainingSeconds=30;
	public ListView listView;
	public View headerView;
	TextView countdownText;
	
	Context context;
	LayoutInflater inflater;
	Handler tickHandler;
	List<ServerInfo> participants;

	View rootView;
	Timer timer;

	public CountdownDialog(Context context, List<ServerInfo>participants) {
		super(context, R.style.NoFrameDialog);
		// Created in the constructor, so the handler runs on the thread that builds the dialog.
		tickHandler=new CountdownHandler(this);
		this.context = context;
		this.participants=participants;
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.activity_shootingstars, null);

		listView = (ListView) rootView.findViewById(R.id.listView);
		// The adapter reads participants and the inflater set in onCreate.
		listView.setAdapter(new ParticipantAdapter(this));

		countdownText = (TextView) rootView.findViewById(R.id.textView1);
		headerView = rootView.findViewById(R.id.headerView1);

		Window window = this.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0); // 去除旁边的黑色边框，使背景全屏
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		setContentView(rootView);
	}
	
	/**
	 * The first tick comes one second after the call; call it only after onCreate, since ticks
	 * write to countdownText.
	 */
	public void startCountdown(){
		timer=new Timer();
		timer.schedule(new CountdownTask(this), 1000, 1000);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=LayoutInflater.from(context);
		initViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Guards against a stop before startCountdown ever ran.
		if (timer != null) {
			timer.cancel();
		}
	}
}
