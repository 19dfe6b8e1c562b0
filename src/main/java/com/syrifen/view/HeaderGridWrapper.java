/*
 * FrameLayout used as a header container in a HeaderGridView. Its width always matches the grid's
 * content area rather than the size offered by the parent.
 */
package com.syrifen.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 宽度与 GridView 内容区一致的容器
 */
class HeaderGridWrapper extends FrameLayout {
    final HeaderGridView gridView;

    public HeaderGridWrapper(HeaderGridView gridView, Context context) {
        super(context);
        this.gridView = gridView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 720 px grid with 20 px padding on each side gives 680. The parent's width
        // mode is reused, and the height spec passes through unchanged.
        int width = this.gridView.getMeasuredWidth() - this.gridView.getPaddingLeft() - this.gridView.getPaddingRight();
        int mode = MeasureSpec.getMode(widthMeasureSpec);

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, mode),
                heightMeasureSpec);
    }

}
