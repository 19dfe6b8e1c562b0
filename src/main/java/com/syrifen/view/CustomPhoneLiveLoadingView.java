/*
 * Loading overlay that inflates a layout holding a spinner image and a message text. show starts
 * the spinner animation and reveals the view; hide stops the spinner and sets the view to GONE.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;

public class CustomPhoneLiveLoadingView extends RelativeLayout {

	private Context context;

	private ImageView spinner;

	private TextView messageText;

	public CustomPhoneLiveLoadingView(Context context) {
		super(context);
		initView(context);
	}

	public CustomPhoneLiveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

	public CustomPhoneLiveLoadingView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.view_phone_loading, this);
		this.context = context;
		spinner = (ImageView) findViewById(R.id.loading_spinner);
		messageText = (TextView) findViewById(R.id.loading_progress_descriptor);
	}

	public void show() {
		// Loads a fresh animation on each call, so every show restarts the spin from the
		// beginning.
		spinner.startAnimation(AnimationUtils.loadAnimation(context,R.anim.spinner));
		setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void hide() {
		spinner.clearAnimation();
		// GONE rather than INVISIBLE, so the overlay takes no layout space while hidden.
		setVisibility(View.GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}



}
