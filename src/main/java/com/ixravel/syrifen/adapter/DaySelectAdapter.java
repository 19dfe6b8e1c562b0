/*
 * Grid adapter for the day options of the VIP renewal dialog. It keeps a parallel list of check
 * flags and a selected index: DayClickListener changes both, and ConfirmClickListener2 reads the
 * index when the purchase is confirmed. Each option is a JSONArray whose element 0 is shown as the
 * number of days.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixravel.syrifen.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class DaySelectAdapter extends BaseAdapter {
    final VipListAdapter owner;
    /**
     * Filled lazily by getCount, one flag per option, with only index 0 true.
     */
    List<Boolean> checked = new ArrayList<Boolean>();
    /**
     * Starts at 0 to match the initial tick on the first option, which fillRenewDialog also uses
     * for its coin label.
     */
    int selected = 0;
    private VipListAdapter vipAdapter;
    private List<JSONArray> options;

    public DaySelectAdapter(VipListAdapter owner, VipListAdapter vipAdapter,
            List<JSONArray> options) {
        this.owner = owner;
        this.vipAdapter = vipAdapter;
        this.options = options;
    }

    public int getSelectedIndex() {
        return selected;
    }

    @Override
    public int getCount() {
        int count = options.size();
        // Initialises only once, while the list is empty; with an empty option list it stays empty
        // and getCount returns 0.
        if (checked.isEmpty()) {
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    checked.add(true);
                } else {
                    checked.add(false);
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; views read the options list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayViewHolder holder;
        try {
            if (convertView == null) {
                holder = new DayViewHolder();

                // With a non-null root, this inflate overload attaches the item to the new
                // LinearLayout and returns that wrapper, so convertView is the wrapper and
                // findViewById searches inside it.
                convertView = owner.inflater
                        .inflate(
                                R.layout.item_dialog_bottom_left_vip_prop_days_grid,
                                new LinearLayout(owner.context));

                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.item_dialog_bottom_left_days_grid_checkbox);

                convertView.setTag(holder);

            } else {
                holder = (DayViewHolder) convertView.getTag();
            }
            JSONArray option = options.get(position);
            String day = option.getString(0);
            holder.checkBox.setText(day + "天");
            // Relies on getCount having filled checked first; the grid calls getCount before
            // asking for views.
            boolean isChecked = checked.get(position);
            holder.checkBox.setChecked(isChecked);

            // A new listener is set on each bind, so a recycled checkbox acts for its current
            // position and option.
            holder.checkBox.setOnClickListener(new DayClickListener(this, position,
                    option));
        } catch (JSONException e) {
            // On a malformed option the view is still returned, keeping whatever text and state it
            // last showed.
            e.printStackTrace();
        }
        return convertView;
    }
}
