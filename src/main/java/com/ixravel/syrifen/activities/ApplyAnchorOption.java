/*
 * Holds one selectable entry that pairs a display label with an integer value, tied to the
 * activity that created it.
 */
package com.ixravel.syrifen.activities;

class ApplyAnchorOption {

    final transient ApplyAnchorActivity owner;
    public String label;
    public int value;

    public ApplyAnchorOption(ApplyAnchorActivity applyAnchorActivity, String s, int i) {
        super();
        owner = applyAnchorActivity;
        label = s;
        value = i;
    }
}
