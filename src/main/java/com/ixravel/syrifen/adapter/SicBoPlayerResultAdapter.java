/*
 * Lists player result rows in a ListView, each showing the nickname, stake cash value and cash
 * value of one SicBoPlayerResult. notifyData replaces the whole backing list and triggers a
 * redraw. getCount and getView both read that list, so its size decides how many rows are
 * requested. Row views are reused through a ViewHolder kept as the view's tag, so each child
 * lookup happens once per inflated view.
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

public class SicBoPlayerResultAdapter extends BaseAdapter {
    private Context mContext;
    private List<SicBoPlayerResult> mPlayerList = new ArrayList<>();

    public SicBoPlayerResultAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mPlayerList.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row view is inflated only when the ListView has none to recycle; the holder is
        // stored as its tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_sicboresult_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextViewNickName = (TextView) convertView.findViewById(R.id.text_nickname);
            viewHolder.mTextViewBetNum = (TextView) convertView.findViewById(R.id.text_betnum);
            viewHolder.mTextViewWinNum = (TextView) convertView.findViewById(R.id.text_winnum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is written on each call, so a recycled row never keeps text from the player
        // it showed before.
        SicBoPlayerResult player = mPlayerList.get(position);
        viewHolder.mTextViewNickName.setText(player.getNickName());
        viewHolder.mTextViewBetNum.setText(String.valueOf(player.getStakeCash()));
        viewHolder.mTextViewWinNum.setText(String.valueOf(player.getCash()));
        return convertView;
    }

    private static class ViewHolder {
        TextView mTextViewNickName;
        TextView mTextViewBetNum;
        TextView mTextViewWinNum;

        public void setData(SicBoPlayerResult player) {
            mTextViewNickName.setText(player.getNickName());
            mTextViewBetNum.setText(String.valueOf(player.getStakeCash()));
            mTextViewWinNum.setText(String.valueOf(player.getCash()));
        }
    }

    public void notifyData(List<SicBoPlayerResult> list) {
        // Keeps the given list itself; a null list would make getCount throw a
        // NullPointerException on the next layout pass.
        this.mPlayerList = list;
        notifyDataSetChanged();
    }
}
