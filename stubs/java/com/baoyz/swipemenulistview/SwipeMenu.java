// Replacement of the swipemenulistview library (not served here): the menu of a row, the items the creator adds.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    /** addMenuItem */
    public void a(SwipeMenuItem item) {
        items.add(item);
    }
}
