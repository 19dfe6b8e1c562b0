/*
 * Full-width input dialog for a gift count, pinned to the bottom of the screen, that keeps the
 * soft keyboard open and hands the OK click to a caller's listener. The listener can be set before
 * or after creation: it is stored and attached in initView, or attached at once if the button
 * already exists. getInput reads the field, so onCreate must have run first.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixravel.syrifen.R;

public class GiftCountSelectDialog extends Dialog {
	EditText et_count;
	Button btn_ok;
	View view;
	Context context;
	private View.OnClickListener listener;
	private Display         display;

	public GiftCountSelectDialog(Context ctx) {
		super(ctx, R.style.dialdlg);
		context = ctx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is kept because setDialog uses its width as the content's minimum width.
        display = windowManager.getDefaultDisplay();
		setDialog();
	}

	private void setDialog() {
		view = LayoutInflater.from(context).inflate(R.layout.gift_count_input, null);
		view.setMinimumWidth(display.getWidth());
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
		initView();
		super.setContentView(view);
	}
	
    private void initView() {
    	et_count = (EditText) view.findViewById(R.id.et_count);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(listener);
		// Puts the cursor at the start of the field, and the soft input mode asks for the keyboard
		// whenever the window gains focus.
		et_count.setSelection(0);
		this.getWindow().setSoftInputMode(
	            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);  
	}
    
	/**
	 * Before onCreate btn_ok is null, so only the field is stored; after that the button is
	 * updated directly.
	 */
	public void setOkListener(View.OnClickListener listener) {
		this.listener=listener;
		if(btn_ok!=null){
			btn_ok.setOnClickListener(listener);
		}
	}
	
	public String getInput(){
		return et_count.getText().toString();
	}


}
