/*
 * Footer for a pull-up-to-load-more list: an inflated footer_view with a hint text, an arrow and a
 * loading view. setFooterState switches it between states, and collapse, expand and
 * setBottomMargin resize it. States: 0 shows the arrow and "more" hint, 1 rotates the arrow up
 * with the "ready" hint, 2 shows the loading view and hint, 3 hides all three. The current state
 * is kept, so repeated calls do nothing and the arrow animation chosen depends on the previous
 * state.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;

public class XFooterView extends LinearLayout {

    private View footerView;
    private View loadingView;

    private TextView hintText;
    private ImageView arrowView;

    /**
     * Current footer state, starting at 0.
     */
    private int state = 0;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    private final int animationDuration = 180;

    public XFooterView(Context context) {
        super(context);
        initView(context);
    }

    public XFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_view, null);
        footerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView);

        loadingView = (View)footerView.findViewById(R.id.loading);
        hintText = (TextView)footerView.findViewById(R.id.hint_text);
        arrowView = (ImageView)footerView.findViewById(R.id.arrow);
        // Both animations rotate the arrow 180 degrees about its centre over 180 ms; fillAfter
        // keeps the final angle after they end.
        rotateUpAnimation = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(animationDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(animationDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    public int getFooterMargin() {
        LayoutParams layoutParams = (LayoutParams)footerView.getLayoutParams();
        return layoutParams.bottomMargin;
    }

    public void setFooterState(int state) {
        // Returning early for the same state keeps the arrow animation from restarting.
        if (state == this.state) {
            return;
        }

        switch(state) {
            case 0:
                // From state 1 the arrow rotates back down; from state 2 its animation was already
                // cleared, so it is only made visible again.
                if (this.state == 1) {
                    arrowView.startAnimation(rotateDownAnimation);
                }
                if (this.state == 2) {
                    arrowView.clearAnimation();
                }
                hintText.setText(R.string.footer_hint_more);
                hintText.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (this.state != 1) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnimation);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(R.string.footer_hint_ready);
                    arrowView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                hintText.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                break;
            // The arrow's animation is cleared so it will not reappear rotated after loading.
            case 2:
                arrowView.clearAnimation();
                arrowView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.footer_hint_loading);
                break;
        }

        // Any other value matches no case but is still stored as the current state.
        this.state = state;
    }

    /**
     * Height 0 keeps the footer in the layout while it takes no space; expand brings it back with
     * WRAP_CONTENT.
     */
    public void collapse() {
        LayoutParams layoutParams = (LayoutParams)footerView.getLayoutParams();
        layoutParams.height = 0;
        footerView.setLayoutParams(layoutParams);
    }

    /**
     * Negative margins are ignored, leaving the margin as it was.
     */
    public void setBottomMargin(int height) {
        if (height < 0) {
            return;
        }

        LayoutParams layoutParams = (LayoutParams)footerView.getLayoutParams();
        layoutParams.bottomMargin = height;
        footerView.setLayoutParams(layoutParams);
    }

    public void expand() {
        LayoutParams layoutParams = (LayoutParams)footerView.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        footerView.setLayoutParams(layoutParams);
    }
}
