package com.ixravel.syrifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.ExclusiveOrGuardModel;
import com.syrifen.view.ScrollListView;

import java.util.List;

/**
 * Toggles the rights panel of one VIP row. It flips that row's flag in VipListAdapter.expanded,
 * switches the arrow icon, and shows or hides the panel. Each expand builds a fresh
 * ExclusiveOrGuardAdapter from the row model's right config, while collapsing only hides the
 * panel.
 */
class ExpandClickListener implements View.OnClickListener {
    final VipListAdapter adapter;
    final int position;
    /**
     * The arrow icon, panel and list are passed in from the holder being bound, so each click acts
     * on the views of the row that set it.
     */
    final ImageView arrowIcon;
    final LinearLayout rightsLayout;
    final ScrollListView rightsList;

    ExpandClickListener(VipListAdapter adapter, int position, ImageView arrowIcon,
            LinearLayout rightsLayout, ScrollListView rightsList) {
        this.adapter = adapter;
        this.position = position;
        this.arrowIcon = arrowIcon;
        this.rightsLayout = rightsLayout;
        this.rightsList = rightsList;
    }

    @Override
    public void onClick(View v) {
        // The flag list must already hold an entry for this position; VipListAdapter.getCount
        // appends entries as false.
        if (adapter.expanded.get(position)) {
            arrowIcon.setImageResource(R.drawable.syrifen_v7_btn_arrowdown);
            rightsLayout.setVisibility(View.GONE);
            adapter.expanded.set(position, false);
        } else {
            arrowIcon.setImageResource(R.drawable.syrifen_v7_btn_arrowup);
            rightsLayout.setVisibility(View.VISIBLE);
            adapter.expanded.set(position, true);
            List<ExclusiveOrGuardModel> rights = adapter.vipModels.get(
                    position).getRightConfig();
            // The rights are read again on every expand, so changes to the model show up the next
            // time the panel opens.
            ExclusiveOrGuardAdapter ea = new ExclusiveOrGuardAdapter(
                    adapter.context, rights);
            rightsList.setAdapter(ea);
        }
    }
}
