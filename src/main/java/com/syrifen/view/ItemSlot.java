/*
 * Plain holder pairing a view with its parent, a tag and a selection flag.
 */
package com.syrifen.view;

import android.view.View;
import android.view.ViewGroup;

class ItemSlot {

    public View      view;

    public  ViewGroup parent;

    public Object     tag;

    public boolean   selected;
}
