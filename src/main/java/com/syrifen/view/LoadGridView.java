/*
 * Vertical layout with a GridView created in code on top and a footer inflated from footer_load
 * below it, the footer hidden with GONE at start. The handler is built with this view.
 */
package com.syrifen.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixravel.syrifen.R;

public class LoadGridView extends LinearLayout {

    private Handler handler = new LoadGridHandler(this);

    GridView gridView;

    LinearLayout footer;

    public LoadGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public LoadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        gridView = new GridView(getContext());
        setOrientation(VERTICAL);
        addView(gridView);
        // addView gives the grid default layout params, so they already exist here and can be set
        // to MATCH_PARENT.
        gridView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        gridView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Inflated without a parent and attached by addView, which supplies the params adjusted
        // below.
        footer = ((LinearLayout) inflate(getContext(), R.layout.footer_load, null));
        footer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(footer);
        footer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        footer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        footer.setVisibility(GONE);
    }
}
