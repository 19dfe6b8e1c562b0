package com.ixravel.syrifen.activities;

class ApplyAnchorOption {

    final transient ApplyAnchorActivity owner;
    public String label;
    public int value;

    public ApplyAnchorOption(ApplyAnchorActivity applyanchoractivity, String s, int i) {
        super();
        owner = applyanchoractivity;
        label = s;
        value = i;
    }
}
