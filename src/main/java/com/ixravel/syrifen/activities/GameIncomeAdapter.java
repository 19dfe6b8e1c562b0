/*
 * Feeds the game income list of GameIncomeDetail and reads rows straight from its incomeData list,
 * so that list must be set before the adapter is attached. Each row shows the record's date as
 * month/day, a remark label and the cash amount cut to its whole part.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixravel.syrifen.entity.income.GameIncomeData;
import com.ixravel.syrifen.tools.LiveHelper;

class GameIncomeAdapter extends BaseAdapter {
    final GameIncomeDetail detail;

    GameIncomeAdapter(GameIncomeDetail detail) {
        this.detail = detail;
    }

    @Override
    public int getCount() {
        return detail.incomeData.size();
    }

    @Override
    public Object getItem(int position) {
        return detail.incomeData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameIncomeViewHolder holder = null;
        // A row view is inflated only when none is recycled, and its three text views are cached
        // in a holder stored as the view's tag, so recycled views reuse that holder.
        if (convertView == null) {
            convertView = detail.inflater.inflate(com.ixravel.syrifen.R.layout.game_income_list_item, parent, false);
            holder = new GameIncomeViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(com.ixravel.syrifen.R.id.household_list_item_count);
            holder.remarkView = (TextView) convertView.findViewById(com.ixravel.syrifen.R.id.household_list_item_remark);
            holder.cashView = (TextView) convertView.findViewById(com.ixravel.syrifen.R.id.household_list_item_cash);
            convertView.setTag(holder);
        } else {
            holder = (GameIncomeViewHolder) convertView.getTag();
        }

        GameIncomeData data = detail.incomeData.get(position);

        holder.titleView.setText(LiveHelper.formatTimestamp(data.getCreateTime(), "MM/dd"));
        // The remark shows only the 骰宝 label when the record's remark contains it, otherwise it is
        // blank, and type 2 then appends the (家族长) suffix.
        if (data.getRemark().contains("骰宝")) {
            holder.remarkView.setText("骰宝");
        } else {
            holder.remarkView.setText("");
        }
        if (data.getType() == 2) {
            holder.remarkView.append("(家族长)");
        }
        String cashText = data.getCash();
        // Cash is truncated at the first dot, not rounded, so "12.75" shows as "12", and text
        // without a dot is shown as is.
        holder.cashView.setText(cashText.contains(".") ? cashText.substring(0, cashText.indexOf(".")) : cashText);
        return convertView;
    }
}
