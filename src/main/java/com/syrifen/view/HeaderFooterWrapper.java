/*
 * Container for a header or footer in a GridViewWithHeaderAndFooter. It is measured to the grid's
 * content width, and during layout it is shifted so its left edge sits at the grid's left padding
 * plus its own.
 */
package com.syrifen.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 宽度与 GridView 内容区一致，并按 GridView 左内边距对齐的容器
 */
class HeaderFooterWrapper extends FrameLayout {

    final GridViewWithHeaderAndFooter footer;

    public HeaderFooterWrapper(GridViewWithHeaderAndFooter gridView, Context context) {
        super(context);
        this.footer = gridView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: grid left padding 16, own padding 0, laid out at left 0. The target is 16, so
        // the wrapper is moved 16 px right before its children are laid out.
        int now_left = this.footer.getPaddingLeft() + this.getPaddingLeft();
        if(now_left != left) {
            this.offsetLeftAndRight(now_left - left);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the grid's measured width minus both paddings, and the mode is kept. For
        // example, 720 − 16 − 16 gives 688.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.footer.getMeasuredWidth() - this.footer.getPaddingLeft() - this.footer.getPaddingRight(), View.MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}
