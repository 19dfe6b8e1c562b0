// Replacement of the swipemenulistview library (not served here): one item of a row's menu (background, width,
// title, its size and colour). The one-letter methods are the names the app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** setBackground: a drawable or colour resource. */
    public void c(int resId) {
        background = context.getResources().getDrawable(resId);
    }

    /** setWidth, in pixels */
    public void d(int px) {
        width = px;
    }

    /** setTitle */
    public void a(String text) {
        title = text;
    }

    public void setTitle(String text) {
        title = text;
    }

    /** setTitleSize, in sp */
    public void a(int size) {
        titleSize = size;
    }

    /** setTitleColor */
    public void b(int color) {
        titleColor = color;
    }
}
