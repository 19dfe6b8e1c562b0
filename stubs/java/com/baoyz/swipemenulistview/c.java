// Replacement of the swipemenulistview library (not served here), under the one-letter name the app uses for the
// type of its menu-creator fields: fills the menu of a row.
package com.baoyz.swipemenulistview;

public interface c {
    void create(SwipeMenu menu);
}
