/*
 * Describes a list item as rows of views, with a view count per row and a height per row.
 */
package com.ixravel.syrifen.interfaces;

import android.view.View;

public interface ListItemInterface {
    /**
     * @return 有多少个视图
     */
    public int viewCount();

    public int viewNumAtRow(int row);

    public int getHeightAtRow(int row);

    public View getViewAt(int row, int col);
}
