/*
 * A GridView that decides, for each gesture, whether its parent may take over the touch stream. It
 * claims the gesture on press, hands mostly vertical drags back to the parent and keeps horizontal
 * ones. mDownX and mDownY carry the press point from ACTION_DOWN to the later ACTION_MOVE events.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class PullToRefreshGridView extends GridView {
    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    private int mDownX, mDownY;



    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //注意使用的是getX/getY，而不是getRawX/getRawY
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();

                //X轴的距离大于Y轴就禁止父类拦截事件
                if (Math.abs(moveX - mDownX) < Math.abs(moveY - mDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // super still handles every event, so the grid's own scrolling and clicks work whatever
        // interception was requested.
        return super.onTouchEvent(ev);
    }

}
