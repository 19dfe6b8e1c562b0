/*
 * Serves a list of AnchorManagerFragment pages to the n base class. The count and page overrides
 * read straight from the list passed to the constructor, and the view override builds or reuses a
 * tab view labelled with the uid of the fragment at that position. All three a overrides index the
 * same list by position.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.n;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.fragments.AnchorManagerFragment;

import java.util.List;

public class AnchorPagerAdapter extends n {
    private Context context;
    private List<AnchorManagerFragment> fragments;

    public AnchorPagerAdapter(FragmentManager fragmentManager, Context context, List<AnchorManagerFragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public View a(int position, View view, ViewGroup parent) {
        // A non-null view is reused as it is, so only the label needs resetting for the new
        // position.
        View v = view;
        // 如果view为null则加载
        if (v == null) {
            // inflate出布局R.layout.tab_top
            v = LayoutInflater.from(context).inflate(R.layout.tab_top,
                    parent, false);
        }
        // The cast needs the root of R.layout.tab_top, or any reused view, to be a TextView;
        // otherwise it throws ClassCastException.
        TextView tab = (TextView) v;
        tab.setText(fragments.get(position).getUid());
        return v;
    }

}
