/*
 * Shows AnchorLiveDataActivity's liveDataList as rows of the live_data_item layout, using the
 * activity's list and inflater directly. Each row shows the publish time with one leading zero
 * dropped, the length followed by a minutes suffix, and the income cut to its integer part
 * followed by a coin suffix. Rows alternate between white and light grey backgrounds.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.LiveData;

class LiveDataAdapter extends BaseAdapter {

    final AnchorLiveDataActivity activity;

    LiveDataAdapter(AnchorLiveDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.liveDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.liveDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        // A new row view has its TextViews looked up once and cached in a ViewHolder2 tag; a
        // recycled view reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder2(this);
            convertView = activity.inflater.inflate(R.layout.live_data_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            holder.rootView = convertView.findViewById(R.id.root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        LiveData item = activity.liveDataList.get(position);
        String publishTime = item.getTime();
        String outputTime;
        // Only the first character is dropped, for example "09:30" becomes "9:30".
        if (publishTime.startsWith("0")) {
            outputTime = publishTime.substring(1);
        } else {
            outputTime = publishTime;
        }
        holder.nameView.setText(outputTime);
        holder.timeView.setText(item.getLength() + "分钟");
        String income = item.getIncome();
        String count = "";
        // This truncates rather than rounds: "12.75" shows as "12", and "12" passes through
        // unchanged.
        if (income.contains(".")) {
            count = income.substring(0, income.indexOf("."));
        } else {
            count = income;
        }
        holder.countView.setText(count + "聊币");
        // Odd positions get #f9f9f9 and even positions #ffffff, so the stripes start with white at
        // position 0.
        if (position % 2 != 0) {
            holder.rootView.setBackgroundColor(Color.parseColor("#f9f9f9"));
        } else {
            holder.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

}
