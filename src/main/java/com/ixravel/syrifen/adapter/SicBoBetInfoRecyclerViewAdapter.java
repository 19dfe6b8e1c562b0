/*
 * Shows a growing list of plain text lines in a RecyclerView: addMsg appends one string, clear
 * empties the list, and each call refreshes every bound row. Each row is a sicbo_betinfo_item view
 * whose text_betinfo TextView receives the string at its position.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixravel.syrifen.R;

import java.util.ArrayList;
import java.util.List;

public class SicBoBetInfoRecyclerViewAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty and is never reassigned, so getItemCount never sees null.
     */
    private List<String> mBetInfoList = new ArrayList<>();
    private Context mContext;

    public SicBoBetInfoRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mBetInfoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder below, so this cast always holds for this
        // adapter.
        SimpleViewHolder viewholder = (SimpleViewHolder) holder;
        viewholder.mTextViewBetInfo.setText(mBetInfoList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sicbo_betinfo_item, null);
        return new SimpleViewHolder(view);
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        TextView mTextViewBetInfo;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mTextViewBetInfo = (TextView) itemView.findViewById(R.id.text_betinfo);
        }
    }

    public void addMsg(String text) {
        mBetInfoList.add(text);
        // A full notifyDataSetChanged rebinds all rows even though only one line was appended.
        notifyDataSetChanged();
    }

    public void clear() {
        mBetInfoList.clear();
        notifyDataSetChanged();
    }
}
