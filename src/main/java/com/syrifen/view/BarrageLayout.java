/*
 * RelativeLayout that collects barrage items in the pending queue and runs a BarrageDispatcher
 * ticker on a Handler tied to the Looper of the thread that built the view. Each add method builds
 * a BarrageItem with a type code, gives it one of three rows based on the current queue length,
 * and appends it. Every constructor posts the ticker once. Detaching removes the ticker, drops the
 * Handler and clears the queue; the next attach makes a new Handler and posts the ticker again.
 */
package com.syrifen.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class BarrageLayout extends RelativeLayout {
    Queue<BarrageItem> pending;
    Handler handler;

    final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    long interval = 1000L;
    boolean running = false;
    Runnable ticker;

    public BarrageLayout(Context context) {
        super(context);
        this.pending = new LinkedBlockingQueue<BarrageItem>();

        this.handler = new Handler();
        this.ticker = new BarrageDispatcher(this);

        startTicker();
    }

    public BarrageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.pending = new LinkedBlockingQueue<BarrageItem>();

        this.handler = new Handler();
        this.ticker = new BarrageDispatcher(this);

        startTicker();
    }

    public BarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pending = new LinkedBlockingQueue<BarrageItem>();

        this.handler = new Handler();
        this.ticker = new BarrageDispatcher(this);

        startTicker();
    }

    private void startTicker() {
        handler.post(ticker);
    }

    public void addTextBarrage(String name, String content) {
        // Text barrage: no avatar URL and game id 0, with a last argument of 3, where the other
        // add methods pass 0 or 2.
        BarrageItem item = new BarrageItem(this, name, "", content, 0, 3);

        // The row is computed before the add: with 0 items pending the new item gets row 1, with 1
        // it gets row 2, with 2 it gets row 0, and the cycle repeats from there.
        item.setPosition((pending.size() + 1) % 3);
        pending.add(item);
    }

    public void addBarrage(String nickname, String avatarUrl, String content) {
        addBarrageWithType(nickname, avatarUrl, content, 0);
    }

    public void addBarrageWithType(String nickname, String avatarUrl, String content, int gameId) {
        BarrageItem item = new BarrageItem(this, nickname, avatarUrl, content, gameId, 0);

        item.setPosition((pending.size() + 1) % 3);
        pending.add(item);
    }

    public void addRichBarrage(String userName, String content, String token, String p1, String p2, String p3, int gameId) {
        // Uses the longer BarrageItem constructor with the three extra strings and type code 2;
        // the row is picked the same way as in the other add methods.
        BarrageItem item = new BarrageItem(this, userName, content, token, p1, p2, p3, gameId, 2);

        item.setPosition((pending.size() + 1) % 3);
        pending.add(item);
    }

    @Override
    protected void onDetachedFromWindow() {
        // handler is null only after an earlier detach, so this guard makes a repeated detach skip
        // the cleanup instead of calling removeCallbacks on null.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.ticker);
            this.handler = null;
            this.pending.clear();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached again after a detach: the ticker starts again
        if (this.handler == null) {
            this.handler = new Handler();
            startTicker();
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }
}
