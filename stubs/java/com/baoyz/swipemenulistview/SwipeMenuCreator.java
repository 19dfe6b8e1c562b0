// Replacement of the swipemenulistview library (not served here): fills the menu of a row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator extends c {
}
