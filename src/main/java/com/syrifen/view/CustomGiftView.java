/*
 * Shows one gift notice at a time, binding the sender's avatar and nickname, the gift name, count
 * and hit count into an inflated layout and animating it in and out. Gifts waiting their turn sit
 * in a concurrent queue. busy records whether that queue held anything at the last checkQueue
 * call, which also clears the current gift. addGift shows a gift at once and posts a follow-up
 * runnable one second later on the handler, while startTimer drives a timer task every 100 ms.
 * isSameType, isAvailable and isQueueEmpty expose that state to callers.
 */
package com.syrifen.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.notify.Gift;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Plays gift animations on the player
 * <p/>
 * And controls the intervals between different gift displays
 */
public class CustomGiftView extends LinearLayout {

    /**
     * A ConcurrentLinkedQueue allows adding and peeking from different threads without locking.
     */
    ConcurrentLinkedQueue<Gift> pendingGifts = new ConcurrentLinkedQueue<Gift>();

    /**
     * Gift whose details are currently bound; it is null after checkQueue.
     */
    public Gift currentGift;

    Handler handler = new GiftQueueHandler(this);

    private Timer timer;

    public int displayMode = 1;

    /**
     * True when the queue was non-empty at the last checkQueue; while true, showNextGift skips the
     * entry animation.
     */
    public boolean busy = false;

    private ImageView avatarImage;
    private ImageView giftImage;

    private TextView nickText;
    private TextView nameText;
    private TextView countText;

    StrokeText hitsText;

    private StrokeText hitsLabel;
    private ImageView hitsIcon;

    private Animation showAnim;
    private Animation enterAnim;
    private Animation exitAnim;

    private Context context = null;

    /**
     * addGift posts hideRunnable and showRunnable one second after a gift is shown.
     */
    private GiftLoopRunnable hideRunnable = new GiftLoopRunnable(this);
    GiftCheckRunnable hitsRunnable = new GiftCheckRunnable(this);

    private GiftResetRunnable showRunnable = new GiftResetRunnable(this);

    public CustomGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAnimations();
        initViews();
    }


    public CustomGiftView(Context context) {
        super(context);
        this.context = context;
        initAnimations();
        initViews();
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.hit_small_gift_entry);
        exitAnim = AnimationUtils.loadAnimation(context, R.anim.hit_small_gift_exit);
        showAnim = AnimationUtils.loadAnimation(context, R.anim.gift_in);
        // This listener receives the end of the exit animation that hideGift starts.
        exitAnim.setAnimationListener(new GiftAnimationListener(this));
    }

    private void showGift(Gift gift) {
        setVisibility(View.VISIBLE);
        startAnimation(showAnim);
        currentGift = gift;
        // bindGift reads currentGift, so the gift is assigned first.
        bindGift();
    }

    private void initViews() {
        inflate(context, R.layout.custom_gift_view, this);
        giftImage = (ImageView) findViewById(R.id.main_gift);
        avatarImage = (ImageView) findViewById(R.id.avatar);
        hitsIcon = (ImageView) findViewById(R.id.hits_icon);
        hitsText = (StrokeText) findViewById(R.id.hits_num);
        nameText = (TextView) findViewById(R.id.gift_name);
        nickText = (TextView) findViewById(R.id.nickname);
        countText = (TextView) findViewById(R.id.hits_status);
        hitsLabel = (StrokeText) findViewById(R.id.hits_label);
    }

    /**
     * 根据队列更新忙碌状态并清空当前礼物
     */
    final void checkQueue() {
        // For example, with two gifts queued, busy becomes true and the next showNextGift rebinds
        // without replaying the entry animation.
        if (pendingGifts.isEmpty()) {
            busy = false;
        } else {
            busy = true;
        }
        currentGift = null;
    }

    private void bindGift() {
        String name = currentGift.getName();
        // Concatenating with an empty string shows "null" for a missing name instead of throwing.
        nameText.setText(name + "");
        nickText.setText(currentGift.getNickName());
        // A count of 1 or less hides the multiplier; a count of 3 shows "x3".
        if (currentGift.getGiftCount() <= 1) {
            countText.setText("");
        } else {
            countText.setText("x" + currentGift.getGiftCount());
        }
        // Zero or negative hits hide the hit text, label and icon together.
        if (currentGift.getHitsNum() <= 0) {
            hitsText.setVisibility(GONE);
            hitsLabel.setVisibility(GONE);
            hitsIcon.setVisibility(GONE);
        } else {
            hitsText.setVisibility(VISIBLE);
            hitsLabel.setVisibility(VISIBLE);
            hitsIcon.setVisibility(VISIBLE);
            hitsText.setText("x" + currentGift.getHitsNum());
        }
        // The avatar path is expanded to a full URL; the gift image URL is the base URL plus the
        // config name plus ".png".
        ImageLoader.getInstance().displayImage(
                LiveHelper.getFullUrl(currentGift.getOper_userdata().getAvatar()),
                avatarImage, ImageOptions.roundAvatarOptions);
        ImageLoader.getInstance().displayImage(ApiUrls.giftImageBaseUrl + currentGift.getConfigName() + ".png",
                giftImage);
    }

    private void startHitsAnimation() {
        animateHits();
    }


    private void animateHits() {
        // ObjectAnimator calls a setHitsScale setter on the StrokeText, found by property name;
        // the value goes from 3 down to 0, up to 1.5 and settles at 1 over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(hitsText, "hitsScale", 3f, 0, 1.5f, 1f).setDuration(500);
        animator.addUpdateListener(new GiftScaleListener(this));
        animator.start();
    }

    /**
     * 隐藏礼物view
     */
    public void hideGift() {
        // Skipped when not visible, so the exit animation and its listener do not fire for a
        // hidden view.
        if (getVisibility() == View.VISIBLE)
            startAnimation(exitAnim);
    }

    /**
     * 控制礼物的显示时间间隔
     */
    public void addGift(Gift gift) {
        if (gift != null) {
            if (gift.getHitsNum() == 0) {
                // A gift with no hits gets the plain entry, followed by showRunnable one second
                // later.
                showGift(gift);
                handler.postDelayed(showRunnable, 1000);
            } else {
                // A gift with hits goes through showNextGift, which also runs the hits animation,
                // followed by hideRunnable one second later.
                showNextGift(gift);
                handler.postDelayed(hideRunnable, 1000);
            }
        }
    }

    public void startTimer() {
        // Only one timer exists at a time; calls while it exists do nothing. It runs at once and
        // then every 100 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new GiftTimerTask(this), 0, 100);
        }
    }

    /**
     * 显示下一个礼物
     */
    public void showNextGift(Gift gift) {
        setVisibility(View.VISIBLE);
        if (!busy) {
            startAnimation(showAnim);
        }
        currentGift = gift;
        bindGift();
        startHitsAnimation();
    }

    public void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is cleared to let startTimer
            // build a new one.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public boolean isSameType(Gift gift) {
        // With nothing shown, the head of the queue is the gift compared against; if both are
        // empty the result is false.
        if (currentGift == null && !pendingGifts.isEmpty()) {
            return pendingGifts.peek().sameType(gift);
        }
        return currentGift != null && currentGift.sameType(gift);
    }

    public void enqueue(Gift gift) {
        pendingGifts.add(gift);
    }

    /**
     * Free to take a new gift: nothing queued behind the one shown.
     */
    public boolean isAvailable() {
        // Reflects busy only, which checkQueue refreshes and enqueue does not.
        return !busy;
    }

    public boolean isQueueEmpty() {
        return pendingGifts.isEmpty();
    }
}
