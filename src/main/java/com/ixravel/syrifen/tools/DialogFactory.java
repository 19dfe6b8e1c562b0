/*
 * Builds the app's Android dialogs from one Context: most create methods make a Dialog with a
 * style, inflate a layout into it, set how it can be cancelled and wire buttons to the small
 * listener classes in this package. Those listeners hold the factory and the dialog so they can
 * dismiss it or use factory.context to start an activity. Some methods show the dialog before
 * returning and others return it unshown for the caller to fill and show. The only state kept
 * across calls is loadingDialog, shared by showProgressDialog and dismissProgressDialog.
 */
package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.syrifen.view.LoadingDialog;
import com.syrifen.view.UserInfoDialog;

public class DialogFactory {
	
	/**
	 * Used to build every dialog and the inflater, and read through package access by the recharge
	 * and VIP listeners to start activities.
	 */
	Context context;
	
	/**
	 * Bound to context once in the constructor and reused by every inflate call.
	 */
	LayoutInflater inflater;
	
	/**
	 * Holds only the most recent progress dialog. A second showProgressDialog closes the previous one
	 * before replacing it, so dismissProgressDialog then closes the newest one.
	 */
	private Dialog loadingDialog;
	
	public DialogFactory(Context context){
		
		this.context = context;
		
		this.inflater = LayoutInflater.from(context);
	}
	

	/**
	 * Static, so it works without a factory instance; it only turns off outside-touch cancel and
	 * leaves showing to the caller.
	 */
	public static UserInfoDialog createTemplateDialogBase(Context context){
		
		UserInfoDialog userInfodialog = new UserInfoDialog(context);

	    userInfodialog.setCanceledOnTouchOutside(false);
	    
	    return userInfodialog;
	}

	/**
	 * Shows the loading layout at once in a template-style dialog that closes on an outside touch.
	 */
	public Dialog createSimpleDialog(){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		// With a new LinearLayout as parent, inflate attaches the layout to it and returns that
		// LinearLayout, so messageView is a wrapper whose findViewById still reaches the layout's
		// views.
		View messageView = inflater.inflate(R.layout.loading_dialog,
				 		new LinearLayout(context));
		dialog.setContentView(messageView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}


	/**
	 * Returned unshown and closed neither by back nor by outside touch, so a button must close it:
	 * retry runs retryListener and then dismisses, while exit gets exitListener directly and the
	 * dialog stays open unless that listener dismisses it.
	 */
	public Dialog createNetworkErrorDialog(OnClickListener retryListener,
			OnClickListener exitListener){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_error_network,
				 		new LinearLayout(context));
		dialog.setContentView(messageView);
		TextView msgView = (TextView)messageView.findViewById(R.id.text_network_hint);
		msgView.setText("网络不给力\n请检查网络状态并重试");
		Button retry = (Button)messageView.findViewById(R.id.button_retry);
		retry.setText("重试");
		retry.setOnClickListener(new RetryClickListener(this,retryListener,dialog));
		Button exit = (Button)messageView.findViewById(R.id.button_exit);
		exit.setText("退出");
		exit.setOnClickListener(exitListener);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Shows msg with a single button that only dismisses the dialog.
	 */
	public Dialog createMessageDialog(String msg){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_simple,
				 		new LinearLayout(context));
		TextView msgView = (TextView)messageView.findViewById(R.id.text_hint);
		msgView.setText(msg);
		dialog.setContentView(messageView);
		dialog.setCanceledOnTouchOutside(false);
		Button confirmBtn = (Button)messageView.findViewById(R.id.button_positive);
		confirmBtn.setOnClickListener(new DismissDialogListener2(this,dialog));
		// Any exception from show is swallowed, so the dialog is still returned even when it could
		// not be shown.
		try{
			dialog.show();
		}catch(Exception e){
		}
		return dialog;
	}

	/**
	 * Returned unshown; the positive button runs positiveListener and then dismisses, the negative
	 * one only dismisses, and positiveListener must be non-null or the click throws.
	 */
	public Dialog createConfirmDialog(String msg, OnClickListener positiveListener){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		
		View messageView = inflater.inflate(R.layout.dialog_confirm,
				new LinearLayout(context));
		TextView msgView = (TextView)messageView.findViewById(R.id.text_hint);
		msgView.setText(msg);
		Button positiveBtn = (Button)messageView.findViewById(R.id.button_positive);
		positiveBtn.setOnClickListener(new ChainedDismissListener(this,positiveListener,dialog));
		Button negtive = (Button)messageView.findViewById(R.id.button_negative);
		negtive.setOnClickListener(new CancelDialogListener(this,dialog));
		dialog.setContentView(messageView);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/**
	 * A non-null msg replaces the default text; with msg null, type picks it, where exactly "vip"
	 * gives the VIP text and any other value the guard text. type must be non-null, since the
	 * positive click also calls type.equals.
	 */
	public Dialog createVipOrGuardDialog(String type, String uid, String msg){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_vip_guard,
				new LinearLayout(context));
		TextView textHint = (TextView)messageView.findViewById(R.id.text_vip_hint);
		if(msg != null){
			textHint.setText(msg);
		}else{
			if(type.equals("vip")){
				textHint.setText("您还不是VIP\n是否立即前往开通VIP");
			}else{
				textHint.setText("您还不是主播的守护\n是否立即开通成为TA的守护");
			}
		}
		dialog.setContentView(messageView);
		Button negtive = (Button)messageView.findViewById(R.id.button_negative);
		negtive.setOnClickListener(new DismissOnClickListener(this,dialog));
		Button positive = (Button)messageView.findViewById(R.id.button_vip_confirm);
		positive.setOnClickListener(new VipOrGuardClickListener(this,type,uid,dialog));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Starts the login screen from the context argument, not from the factory's own context.
	 */
	public void goToLogin(Context context){

		Intent intent = new Intent(context,PhoneLogin.class);
		context.startActivity(intent);
	}
	
	/**
	 * canCancel controls only back-key cancelling; an outside touch never closes the progress
	 * dialog.
	 */
	public void showProgressDialog(boolean canCancel){
		
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
		this.loadingDialog = new LoadingDialog(context,R.style.progressDialog);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(canCancel);
		loadingDialog.show();
	}
	
	/**
	 * Shown at once, closes on an outside touch, and has no buttons wired.
	 */
	public Dialog createPlainDialog(){
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_prompt,
				 		new LinearLayout(context));
		dialog.setContentView(messageView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}
	
	
	/**
	 * Returned unshown and not cancelable, so closing is left to listener or the caller.
	 */
	public Dialog createUnderlineDialog(String msg, OnClickListener listener){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_checkupdate,
				 		new LinearLayout(context));
		TextView textView = (TextView)messageView.findViewById(R.id.text_log);
		textView.setText(msg);
		// setFlags replaces every paint flag with underline alone, which is why anti-aliasing has
		// to be switched back on in the next line.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		textView.getPaint().setAntiAlias(true);
		Button button = (Button) messageView.findViewById(R.id.button_update);
		button.setOnClickListener(listener);
		dialog.setContentView(messageView);
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * A bottom-left panel that closes on an outside touch.
	 */
	public Dialog createBottomLeftDialog(){
		Dialog dialog = new Dialog(context, R.style.bottom_dialog);
		View rootView = inflater.inflate(R.layout.live_bottom_left_dialog,
		 		new LinearLayout(context));
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Using the display width as minimum width makes the panel span the screen; gravity
		// bottom-left with x and y 0 pins it to that corner.
		int width = windowManager.getDefaultDisplay().getWidth();
		rootView.setMinimumWidth(width);
		dialog.setContentView(rootView);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM|Gravity.LEFT);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.x = 0;
		layoutParams.y = 0;
		window.setAttributes(layoutParams);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	
	/**
	 * A share sheet shown at once and closed by an outside touch.
	 */
	public Dialog createBottomSheetDialog(){
		
		Dialog dialog = new Dialog(context, R.style.sheet_dialog);
		
		View layout = inflater.inflate(R.layout.dialog_sharepage, null);
        layout.setMinimumWidth(10000);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        // The changed LayoutParams are applied through onWindowAttributesChanged before the
        // content is set; gravity BOTTOM anchors the sheet to the screen's bottom edge.
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);
	    dialog.setContentView(layout);
	    dialog.show();
	    return dialog;
	}
	
	/**
	 * Same placement as createBottomSheetDialog but with no minimum width, and closable by back as
	 * well as by an outside touch.
	 */
	public Dialog createBottomPanelDialog(){
		
		Dialog dialog = new Dialog(context, R.style.sheet_dialog);
		View layout = inflater.inflate(R.layout.dialog_prompt_share, null);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
	    dialog.setContentView(layout);
	    dialog.show();
	    return dialog;
	}
	
	
	/**
	 * Shown at once; only back can close it, since outside touches are ignored.
	 */
	public Dialog createCenteredDialog(){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		
		View messageView = inflater.inflate(R.layout.dialog_upexpcept,
				new LinearLayout(context));
		
		dialog.setContentView(messageView);

		dialog.setCanceledOnTouchOutside(false);
		
		dialog.show();
		
		return dialog;
	}
	
	/**
	 * Same layout as createMessageDialog, but no button is wired, no text is set and the dialog is
	 * returned unshown.
	 */
	public Dialog createUnshownDialog(){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_simple,
				 		new LinearLayout(context));
		dialog.setContentView(messageView);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/**
	 * Shows the network-error layout without the texts and listeners that createNetworkErrorDialog
	 * adds.
	 */
	public Dialog createInfoDialog(){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_error_network,
				 		new LinearLayout(context));
		dialog.setContentView(messageView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Shown at once; outside touches do not close it.
	 */
	public Dialog createHintDialog(){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_prompt_update,
				 		new LinearLayout(context));
		dialog.setContentView(messageView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * loadingDialog keeps its reference after dismissal, so later calls dismiss the same dialog
	 * again and the next showProgressDialog dismisses it once more before replacing it.
	 */
	public void dismissProgressDialog(){
		
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * The negative button only closes; the positive one starts RechargeActivity from the factory's
	 * context and then closes.
	 */
	public Dialog createRechargeDialog(){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_recharge,
				new LinearLayout(context));
		dialog.setContentView(messageView);
		Button negtive = (Button)messageView.findViewById(R.id.button_negative);
		negtive.setOnClickListener(new CloseDialogListener(this,dialog));
		Button positive = (Button)messageView.findViewById(R.id.button_recharge);
		positive.setOnClickListener(new RechargeClickListener(this,dialog));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	
	/**
	 * Shown at once and closed by back or by an outside touch.
	 */
	public Dialog createCancelableDialog(){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_invate,
				 		new LinearLayout(context));
		dialog.setContentView(messageView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}
	
	
	/**
	 * A full-width input panel at the top-left of the screen that opens with the keyboard.
	 */
	public Dialog createInputDialog(){
		
		Dialog dialog = new Dialog(context, R.style.input_dialog);
		View rootView = inflater.inflate(R.layout.live_room_message_dialog,
		 		new LinearLayout(context));
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		rootView.setMinimumWidth(width);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.TOP|Gravity.LEFT);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard whenever this window gains focus.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		return dialog;
	}

	/**
	 * Same layout as the recharge dialog with its recharge set hidden; no button listeners are wired
	 * and back cannot close it, so the caller shows its own set and attaches handlers.
	 */
	public Dialog createNonCancelableDialog(){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_recharge,
				 		new LinearLayout(context));
		messageView.findViewById(R.id.recharge_set).setVisibility(View.GONE);
		dialog.setContentView(messageView);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}


	/**
	 * Returned unshown with no listeners wired; outside touches do not close it.
	 */
	public Dialog createPendingDialog(){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		View messageView = inflater.inflate(R.layout.dialog_confirm_modify,
				 		new LinearLayout(context));
		dialog.setContentView(messageView);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/**
	 * Returned unshown with back and outside touch both disabled, so the caller must supply a way
	 * to dismiss it.
	 */
	public Dialog createPersistentDialog(){
		
		Dialog dialog = new Dialog(context, R.style.template_dialog);
		
		View messageView = inflater.inflate(R.layout.dialog_simple,
				new LinearLayout(context));
		
		dialog.setContentView(messageView);

		dialog.setCancelable(false);
		
		dialog.setCanceledOnTouchOutside(false);
		
		return dialog;
	}

	/**
	 * Full-screen search panel; the caller finds its input, clear button, hint and result list.
	 */
	public Dialog createSearchDialog(){
		
		Dialog dialog = new Dialog(context, R.style.FullScreenDialog);
		View messageView = inflater.inflate(R.layout.dialog_search_filter,
				new LinearLayout(context));
		dialog.setContentView(messageView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

}
