/*
 * Shows a growing list of strings in a RecyclerView, one string_item row each, with the text put
 * into the holder's label. addItem appends and clearItems empties the list. Both refresh every row
 * through notifyDataSetChanged rather than range notifications.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixravel.syrifen.R;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> items = new ArrayList<>();
    private Context context;

    public StringListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout params from XML are not applied.
        View result = LayoutInflater.from(context).inflate(R.layout.string_item, null);
        return new StringViewHolder(this, result);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StringViewHolder holder = (StringViewHolder) viewHolder;
        // position indexes items directly, in insertion order.
        holder.label.setText(items.get(position));
    }

    public void addItem(String item) {
        items.add(item);
        notifyDataSetChanged();
    }


    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

}
