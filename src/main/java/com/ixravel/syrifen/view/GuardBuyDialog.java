/*
 * Confirmation dialog showing a user's avatar, VIP badge, nickname and three level badges, with
 * caller-set tip and content text and OK and Cancel buttons. Everything is built in the
 * constructor, so the setters work right after construction, before show. Neither button has an
 * action of its own; without listeners, tapping them does nothing and does not dismiss the dialog.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.syrifen.view.CircleImageView;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;

public class GuardBuyDialog extends Dialog{
	private Context context;
	TextView tv_tip;
	TextView tv_content;
	Button btn_ok, btn_cancel;
    UserModel user;
	/**
	 * user must be non-null because setDialog reads its fields during construction.
	 */
	public GuardBuyDialog(Context ctx, UserModel user) {
		super(ctx, R.style.dialdlg);
		this.context = ctx;
		this.user = user;
		setDialog();
	}

	private void setDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.guard_buy_dialog, null);
		CircleImageView iv_head = (CircleImageView)view.findViewById(R.id.iv_user_img);
		// The avatar path is turned into a full URL and loaded asynchronously by the shared
		// ImageLoader.
		ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(user.getAvatar()), iv_head);
		ImageView iv_vip = (ImageView)view.findViewById(R.id.iv_user_vip);
		iv_vip.setImageResource(LiveHelper.getVipBadgeResId(user.getVipLevel()));
		TextView tv_name = (TextView)view.findViewById(R.id.tv_user_nickname);
		tv_name.setText(user.getNickName());
		// Three new ImageViews are appended to this container in the order anchor, richer, fans,
		// after any children the layout already has.
		LinearLayout level_view = (LinearLayout)view.findViewById(R.id.user_level_view);
		ImageView iv_anchor = new ImageView(context);
		iv_anchor.setImageResource(LiveHelper.getZbResId(user.getAnchorLevel()));
		level_view.addView(iv_anchor);
		ImageView iv_richer = new ImageView(context);
		iv_richer.setImageResource(LiveHelper.getFhResId(user.getRicherLevel()));
		level_view.addView(iv_richer);
		ImageView iv_fan = new ImageView(context);
		iv_fan.setImageResource(LiveHelper.getZfResId(user.getFansLevel()));
		level_view.addView(iv_fan);
		
		
		btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		btn_ok = (Button)view.findViewById(R.id.btn_ok);
		tv_tip =(TextView)view.findViewById(R.id.tv_dialog_tip);
		tv_content =(TextView)view.findViewById(R.id.tv_dialog_content);
		super.setContentView(view);
	}
	
	public void setOnPositiveListener(View.OnClickListener listener) {
		btn_ok.setOnClickListener(listener);
	}
	
	public void setOnNegativeListener(View.OnClickListener listener) {
		btn_cancel.setOnClickListener(listener);
	}
	
	public void setTipText(CharSequence s){
		tv_tip.setText(s);
	}
	
	public void setContentText(CharSequence s){
		tv_content.setText(s);
	}

}
