/*
 * Adapts the activity's shared record list to the bet history list view. It reads that list live
 * on every call, so appended pages appear after notifyDataSetChanged. Each row is inflated once,
 * and its views are cached in a holder stored as the view's tag, which recycled rows reuse.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

class BetRecordAdapter extends BaseAdapter {

    final BetHistoryActivity activity;

    BetRecordAdapter(BetHistoryActivity bettinghistoryactivity) {
        super();
        activity = bettinghistoryactivity;
    }

    @Override
    public int getCount() {
        return activity.records.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BetRecordViewHolder holder;
        // A null view means there is no recycled row, so a new one is inflated and its holder
        // filled; otherwise the holder set as the tag earlier is read back.
        if (view == null) {
            holder = new BetRecordViewHolder(this);
            view = activity.inflater.inflate(R.layout.item_bet_history, null);
            holder.periodView = (TextView) view.findViewById(R.id.tv_period);
            holder.revealTimeView = (TextView) view.findViewById(R.id.panda_relut_time);
            holder.avatarView = (CircleImageView) view.findViewById(R.id.pandaren_singerico);
            holder.nicknameView = (TextView) view.findViewById(R.id.panda_relut_name);
            holder.sourceView = (TextView) view.findViewById(R.id.pandaren_singertime);
            holder.amountView = (TextView) view.findViewById(R.id.tv_amount);
            view.setTag(holder);
        } else {
            holder = (BetRecordViewHolder) view.getTag();
        }
        final BetRecord record = activity.records.get(i);
        // The period is wrapped in fixed prefix and suffix text, so period 12 shows as the prefix,
        // then 12, then the suffix; the reveal time gets a fixed prefix the same way.
        holder.periodView.setText((new StringBuilder("\u7B2C")).append(record.period).append("\u671F").toString());
        holder.revealTimeView.setText((new StringBuilder("\u63ED\u6653\u65F6\u95F4\uFF1A")).append(record.revealTime).toString());
        // The avatar path is made into a full URL and loaded by the shared image loader into the
        // recycled view, using the app's common display options.
        ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(record.avatarUrl), holder.avatarView, LiveRoomState.displayOptions);
        holder.nicknameView.setText(record.nickname);
        holder.sourceView.setText((new StringBuilder("(")).append(record.source).append(")").toString());
        // The long amount becomes plain decimal text, so 1500 shows as 1500.
        holder.amountView.setText((new StringBuilder()).append(record.amount).toString());
        return view;
    }
}
