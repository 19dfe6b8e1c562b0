/*
 * List adapter over RecommendDetailActivity.incomes that shows each income's nickname, bracketed
 * uid, date and whole-number total. Every call reads the activity's current list, so it reflects
 * whatever list the activity holds at that moment. Row views are reused through
 * RecommendIncomeViewHolder.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.income.RecommendIncome;
import com.ixravel.syrifen.tools.LiveHelper;

class RecommendIncomeAdapter extends BaseAdapter {

    final RecommendDetailActivity activity;

    RecommendIncomeAdapter(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.incomes.size();
    }

    @Override
    public Object getItem(int index) {
        return activity.incomes.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so nothing can tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendIncomeViewHolder holder;

        // A row is inflated only when no recycled view is offered. Its child views are found once
        // and kept in the view's tag, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.list_item_recommend_income, parent, false);
            holder = new RecommendIncomeViewHolder(this);

            holder.nickNameView = (TextView) convertView.findViewById(R.id.nick_name);
            holder.uidView = (TextView) convertView.findViewById(R.id.uid);
            holder.timeView = (TextView) convertView.findViewById(R.id.recommend_income_time);
            holder.totalView = (TextView) convertView.findViewById(R.id.recommend_income_total);

            convertView.setTag(holder);
        } else {
            holder = (RecommendIncomeViewHolder) convertView.getTag();
        }

        RecommendIncome income = activity.incomes.get(position);
        holder.nickNameView.setText(income.getNickName());
        // The uid is wrapped in parentheses after the nickname, for example "(1024)".
        holder.uidView.setText("(" + income.getUid() + ")");
        // createTime is formatted by LiveHelper as year/month/day with a two-digit year.
        holder.timeView.setText(LiveHelper.formatTimestamp(income.getCreateTime(), "yy/MM/dd"));

        String total = income.getTotal();
        // The total is cut at the first dot rather than rounded, so "128.75" shows 128, and a
        // total without a dot is shown as is.
        if (total.contains(".")) {
            holder.totalView.setText(total.substring(0, total.indexOf(".")));
        }
        else {
            holder.totalView.setText(total);
        }

        return convertView;
    }
}
