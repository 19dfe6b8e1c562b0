/*
 * Shows a full-screen reward popup that cannot be cancelled, with a gift image and a glowing
 * reward badge that carries an icon and a count. showReward fills in the icon and count, starts
 * enterAnimator and then shows the dialog. The animators are chained through listener objects:
 * enterAnimator's ShowAnimationListener starts pulseAnimator once the image has arrived, and
 * exitAnimator's HideAnimationListener hides the image and starts glowExitAnimator. The views must
 * be found before initAnimators runs, because every ObjectAnimator binds to animImage or glowView
 * when it is built.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.image.GlideImageLoader;

public class GiftAnimationDialog extends Dialog {
    private AnimatorSet idleAnimator;
    private AnimatorSet enterAnimator;
    private AnimatorSet extraAnimator;
    ImageView animImage;
    private View rootView;
    /**
     * Package-visible so that the listener classes can reach these views and animators.
     */
    View glowView;
    AnimatorSet pulseAnimator;
    AnimatorSet exitAnimator;
    AnimatorSet glowExitAnimator;
    private TextView countText;
    private ImageView countIcon;

    /**
     * Builds each set once per dialog, with its listener attached before any start. Every property
     * animation lasts 500 ms except the 3000 ms bob.
     */
    private void initAnimators() {
        idleAnimator = new AnimatorSet();
        extraAnimator = new AnimatorSet();
        enterAnimator = new AnimatorSet();
        exitAnimator = new AnimatorSet();
        pulseAnimator = new AnimatorSet();
        glowExitAnimator = new AnimatorSet();
        enterAnimator.addListener(new ShowAnimationListener(this));
        pulseAnimator.addListener(new ShowAnimatorListener(this));
        exitAnimator.addListener(new HideAnimationListener(this));
        glowExitAnimator.addListener(new DismissAnimatorListener(this));
        // Enter: the image fades in, rises from 200 px below and grows from zero size, with all
        // four properties running together over 500 ms.
        enterAnimator.play(
                ObjectAnimator.ofFloat(animImage, "alpha", 0, 1).setDuration(
                        500)).with(
                ObjectAnimator.ofFloat(animImage, "translationY", 200, 0)
                        .setDuration(500))
                .with(ObjectAnimator.ofFloat(animImage, "scaleX", 0, 1)
                        .setDuration(500))
                .with(ObjectAnimator.ofFloat(animImage, "scaleY", 0, 1)
                        .setDuration(500));
        // Exit mirrors enter: the image fades out, sinks 200 px and shrinks to zero over the same
        // 500 ms.
        exitAnimator.play(
                ObjectAnimator.ofFloat(animImage, "alpha", 1, 0).setDuration(
                        500)).with(
                ObjectAnimator.ofFloat(animImage, "translationY", 0, 200)
                        .setDuration(500))
                .with(ObjectAnimator.ofFloat(animImage, "scaleX", 1, 0)
                        .setDuration(500))
                .with(ObjectAnimator.ofFloat(animImage, "scaleY", 1, 0)
                        .setDuration(500));
        // The glow appears over 500 ms, then before() queues a 3000 ms bob through 0, -50, 0, -50,
        // 0, so the whole set runs 3500 ms.
        pulseAnimator.play(
                ObjectAnimator.ofFloat(glowView, "alpha", 0, 1).setDuration(500))
                .with(ObjectAnimator.ofFloat(glowView, "scaleX", 0, 1)
                        .setDuration(500))
                .with(ObjectAnimator.ofFloat(glowView, "scaleY", 0, 1)
                        .setDuration(500))
                .before(ObjectAnimator.ofFloat(glowView, "translationY", 0, -50,
                        0, -50, 0).setDuration(3000));
        // Glow exit slides the glow 200 px down while fading it out, both over 500 ms.
        glowExitAnimator.play(
                ObjectAnimator.ofFloat(glowView, "translationY", 0, 200)
                        .setDuration(500)).with(
                ObjectAnimator.ofFloat(glowView, "alpha", 1, 0).setDuration(
                        500));
    }

    private void initViews(Context context) {
        // Inflated with no parent, so the MATCH_PARENT params passed to addContentView size the
        // root instead.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.gift_animaiton_view, null);
        // Back and outside touches do not cancel the dialog, so closing it is left to code.
        setCancelable(false);
        addContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animImage = (ImageView) rootView.findViewById(R.id.anim_img);
        countIcon = (ImageView) rootView.findViewById(R.id.iv_gift_reward);
        countText = (TextView) rootView.findViewById(R.id.tv_gift_reward);
        glowView = rootView.findViewById(R.id.glow_image);
        // Must come after the lookups above, since the animators capture animImage and glowView.
        initAnimators();
    }

    private void startEnterAnimation() {
        enterAnimator.start();
    }

    /**
     * Loads the icon through GlideImageLoader into the badge icon and writes the count next to it.
     */
    private void updateContent(String icon, int count) {
        GlideImageLoader.getInstance().loadInto(getContext(), icon,
                countIcon);
        // Prefixing an empty string picks the CharSequence overload; setText(int) would treat the
        // count as a string resource id.
        countText.setText("" + count);
    }

    public void showReward(String icon, int count) {
        updateContent(icon, count);
        startEnterAnimation();
        // The enter animation is started before the window is shown, so it is already running when
        // the dialog appears.
        super.show();
    }

    public GiftAnimationDialog(Context context) {
        super(context, R.style.full_screen_translucent_with_dim);
        initViews(context);
    }

}
