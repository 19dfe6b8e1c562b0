/*
 * Adapter that fills popup rows with ApplyAnchorOption labels for ApplyAnchorActivity. getView
 * inflates popup_menu_item with the activity's inflater and reuses recycled rows through an
 * ApplyAnchorViewHolder kept as the view tag. Item ids are just the positions.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixravel.syrifen.R;

import java.util.List;

/**
 * The drop-down rows of the apply form's city and family menus: one label per option.
 */
class ApplyAnchorList extends BaseAdapter {

    final ApplyAnchorActivity activity;
    final List<ApplyAnchorOption> options;

    ApplyAnchorList(ApplyAnchorActivity activity, List<ApplyAnchorOption> options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public int getCount() {
        // The lists stay null until the apply info has arrived.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyAnchorViewHolder holder;
        // A new row is inflated with attachToRoot false so the list attaches it itself; the holder
        // caches the text view lookup so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.popup_menu_item, parent, false);
            holder = new ApplyAnchorViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.popup_menu_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ApplyAnchorViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so a reused row always shows the label of its
        // current position.
        holder.titleView.setText(options.get(position).label);
        return convertView;
    }
}
