/*
 * Supplies the duration grid in the guard buy dialog, one check box per option array, labelled
 * with element 0 as a day count. checkedStates and selectedIndex are shared state:
 * DurationClickListener rewrites both on a tap and redraws the grid, and GuardBuyConfirmListener
 * reads selectedIndex to pick the option to buy.
 */
package com.ixravel.syrifen.adapter;

import android.view.LayoutInflater;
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

class DurationAdapter extends BaseAdapter {
    final GuardShopAdapter adapter;
    private List<JSONArray> durations;
    /**
     * One flag per option, built by getCount with index 0 checked; after a tap only the tapped
     * flag is true.
     */
    List<Boolean> checkedStates = new ArrayList<Boolean>();
    /**
     * Starts at 0 to match that preset, so confirming without a tap buys the first option.
     */
    int selectedIndex = 0;

    public DurationAdapter(GuardShopAdapter adapter, List<JSONArray> durations) {
        this.adapter = adapter;
        this.durations = durations;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        int count = durations.size();
        // Filled only while empty, so the first call fixes the list to the option count, e.g. 3
        // options give [true, false, false]; the grid calls getCount before getView reads these
        // flags.
        if (checkedStates.isEmpty()) {
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    checkedStates.add(true);
                } else {
                    checkedStates.add(false);
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DurationHolder holder;
        try {
            if (convertView == null) {
                holder = new DurationHolder(this);
                convertView = LayoutInflater.from(adapter.activity)
                        .inflate(R.layout.fragment_shop_mall_duration_item,
                                new LinearLayout(adapter.activity));
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.mallItemDurationText);
                convertView.setTag(holder);
            } else {
                holder = (DurationHolder) convertView.getTag();
            }
            final JSONArray jar = durations.get(position);
            // e.g. an option [30, 1000, ...] is labelled '30天'.
            holder.checkBox.setText(jar.getString(0) + "天");
            boolean isChecked = checkedStates.get(position);
            holder.checkBox.setChecked(isChecked);
            holder.checkBox.setOnClickListener(new DurationClickListener(this,
                    position, jar));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
