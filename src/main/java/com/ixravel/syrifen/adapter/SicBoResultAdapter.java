/*
 * Lists one row per player result with nickname, stake cash and payout cash, reusing rows through
 * SicBoResultHolder tags. The list starts empty and changes only through setResults, which swaps
 * the reference and refreshes the list.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.SicBoPlayerResult;

import java.util.ArrayList;
import java.util.List;

public class SicBoResultAdapter extends BaseAdapter {
    private Context context;
    private List<SicBoPlayerResult> results = new ArrayList<>();

    public SicBoResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * results must be non-null, since getCount reads its size directly.
     */
    public void setResults(List<SicBoPlayerResult> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or stable id is exposed; every row reports null and 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SicBoResultHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout_ params on the row's root in XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.sicbo_result_item, null);
            holder = new SicBoResultHolder();
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.stake=(TextView)convertView.findViewById(R.id.angtes);
            holder.payout=(TextView)convertView.findViewById(R.id.adouts);
            convertView.setTag(holder);
        } else {
            holder = (SicBoResultHolder) convertView.getTag();
        }
        SicBoPlayerResult result=results.get(position);
        holder.nickname.setText(result.getNickName());
        // String.valueOf turns the numbers into text; an int passed straight to setText would be
        // read as a string resource id.
        holder.stake.setText(String.valueOf(result.getStakeCash()));
        holder.payout.setText(String.valueOf(result.getCash()));

        return convertView;
    }
}
