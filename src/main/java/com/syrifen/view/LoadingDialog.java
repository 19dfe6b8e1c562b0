/*
 * Loading indicator dialog whose only content is an image playing a frame animation, built in
 * onCreate under a theme chosen by the caller.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ixravel.syrifen.R;

public class LoadingDialog extends Dialog{

    private ImageView mImageView;
    private Context mContext;
    private Animation mAnimation;


    public LoadingDialog(Context ctx, int theme) {
        super(ctx, theme);
        mContext = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageView = new ImageView(mContext);
        // Caps the height at the dimension resource; adjustViewBounds keeps the aspect ratio, so
        // the width shrinks with it.
        mImageView.setMaxHeight( mContext.getResources().getDimensionPixelOffset(R.dimen.loading_dialog_height) );
        mImageView.setAdjustViewBounds(true);
        mImageView.setImageResource(R.drawable.loading_rotate);

        // The cast needs loading_rotate to resolve to an AnimationDrawable; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable anim = (AnimationDrawable) mImageView.getDrawable();
        anim.start();

        setContentView(mImageView);
        
        setCanceledOnTouchOutside(isShowing());
    }
}
