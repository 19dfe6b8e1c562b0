/*
 * Item-click callback that also receives a rectangle through setBounds(left, top, right, bottom).
 */
package com.syrifen.view;

public interface BoundsListener extends OnItemClickCallback {

    void setBounds(int left, int top, int right, int bottom);
}
