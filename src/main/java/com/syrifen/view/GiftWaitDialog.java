/*
 * A full-screen-styled dialog showing gift information and a spinning loader. The view tree is
 * inflated and wired only in onCreate, through initView and then bindViews. Every view field and
 * getter is therefore null until the dialog is first shown. The window is centred, takes full
 * width and wraps its content height. The loader image is a bitmap decoded here and rotated by a
 * linear animation. dismiss releases that bitmap and cancels the animation. The confirm button
 * simply dismisses the dialog.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.ixravel.syrifen.tools.LiveHelper;

/**
 * 带加载动画的礼物信息Dialog
 */
public class GiftWaitDialog extends Dialog {
    Context context;
    View contentView;

    TextView tvTitle;
    ImageView ivIcon, ivLoading;
    TextView tvCount;
    /**
     * Decoded in bindViews; dismiss recycles it and sets it back to null.
     */
    Bitmap iconBitmap;
    TextView tvHint;
    private ImageView ivClose;
    /**
     * Loaded and started in bindViews; dismiss cancels it and sets it to null.
     */
    Animation rotateAnim;
    private View layoutBottom;

    public GiftWaitDialog(Context context) {
        super(context, R.style.lp_FullscreenDialog);
        this.context = context;
    }

    /**
     * All window settings and view binding finish before setContentView, so the content is
     * attached already wired.
     */
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.lp_gift_wait, null);

        final Window window = getWindow();
        // Clearing the decor padding together with MATCH_PARENT width lets the content reach both
        // screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        window.setGravity(Gravity.CENTER);

        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.lp_dialog_anim_share);

        bindViews();
        super.setContentView(contentView);
    }

    private void bindViews() {
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.lp_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the loader spinning at a constant speed, with no easing at
        // each cycle.
        rotateAnim.setInterpolator(lin);

        ivLoading = (ImageView) contentView.findViewById(R.id.lp_ivLoading);
        iconBitmap = LiveHelper.decodeRawBitmap(context, R.drawable.lp_anchorcenter);
        ivLoading.setImageBitmap(iconBitmap);
        // The loader starts spinning as soon as the views are bound; hideContent stops and hides
        // it.
        ivLoading.startAnimation(rotateAnim);

        tvTitle = (TextView) contentView.findViewById(R.id.lp_tvTitle);

        ivClose = (ImageView) contentView.findViewById(R.id.lp_ivClose);
        ivIcon = (ImageView) contentView.findViewById(R.id.lp_ivIcon);
        tvCount = (TextView) contentView.findViewById(R.id.lp_tvCount);
        tvHint = (TextView) contentView.findViewById(R.id.lp_tvHint);
        layoutBottom = contentView.findViewById(R.id.lp_layoutBottom);
        Button btnConfirm = (Button) contentView
                .findViewById(R.id.lp_btnConfirm);

        btnConfirm.setOnClickListener(new GiftWaitDialogClickListener(this));
    }

    public ImageView getImageView() {
        return ivIcon;
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public void setProgress(int progress) {
    }

    /**
     * The title must be non-null, and onCreate must have run. A title starting with the two
     * characters 获得 loses them; any other title is shown unchanged.
     */
    public void setTitle(String title) {
        title = title.startsWith("获得") ? title.substring(2) : title;
        tvTitle.setText(title);
    }

    /**
     * Leaves only the title area. The bottom block and loader are removed from layout. The icon
     * becomes INVISIBLE, so it keeps its space.
     */
    public void hideContent() {
        layoutBottom.setVisibility(View.GONE);
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.GONE);
        ivIcon.setVisibility(View.INVISIBLE);
    }

    public void setHint(String hint) {
        tvHint.setText(hint);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The ImageView drops its bitmap before the bitmap is recycled below, so the view never
        // holds a recycled bitmap.
        ivLoading.setImageDrawable(null);
        // The null and isRecycled checks let dismiss run repeatedly without recycling twice.
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            ivLoading.clearAnimation();
            iconBitmap.recycle();
            iconBitmap = null;
        }
        if (rotateAnim != null) {
            rotateAnim.cancel();
            rotateAnim = null;
        }
    }

    /**
     * The dialog's views exist only from here on, because initView is called only in this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

}
