/*
 * Feeds one list of betting records to a ListView and fills each row from a cached view holder.
 * Treasure_Detail supplies the inflater, TreasureDetailHandler hands in the list through setItems,
 * and the tab switch decides which adapter instance is shown. With isSelf true, every row shows
 * the current user's avatar and a fixed name instead of the record's own.
 */
package com.ixravel.syrifen.activities;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.List;

class BettingRecordAdapter extends BaseAdapter {
    List<BettingRecord> items;
    /**
     * Set once in the constructor; true makes every row describe the signed-in user.
     */
    boolean isSelf;
    final Treasure_Detail detail;

    public BettingRecordAdapter(Treasure_Detail detail, boolean isSelf) {
        super();

        this.detail = detail;
        this.isSelf = isSelf;


    }

    /**
     * Only replaces the list reference and does not notify observers, so callers set it before
     * attaching the adapter.
     */
    public void setItems(List<BettingRecord> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be set first, because getCount reads its size directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BettingRecordViewHolder holder;
        if (convertView == null) {
            holder = new BettingRecordViewHolder(BettingRecordAdapter.this);

            convertView = detail.inflater.inflate(R.layout.item_treasure_buy, null);

            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.buy_history_uimg);
            holder.nameText = (TextView) convertView.findViewById(R.id.buy_history_nick);
            holder.countText = (TextView) convertView.findViewById(R.id.buy_history_content);
            holder.infoText = (TextView)convertView.findViewById(R.id.buy_history_infos);

            // The holder is stored as the tag, so a recycled row skips the four findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (BettingRecordViewHolder) convertView.getTag();
        }

        BettingRecord record = items.get(position);

        // 显示
        if (isSelf) {
            // If currentUser is null, no image load is started and a recycled row keeps the avatar
            // it showed before.
            if (LiveRoomState.currentUser != null) {
                ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(LiveRoomState.currentUser.getAvatar()), holder.avatarView, LiveHelper.imageOptions);
            }

            holder.nameText.setText("你");
        } else {
            ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(record.c), holder.avatarView, LiveHelper.imageOptions);
            holder.nameText.setText(record.a);
        }
        // record.b sits inside a font tag, so a count of 3 renders as a colored 3 between the
        // fixed words.
        holder.countText.setText(Html.fromHtml("夺宝了<font color='#ee3c76'>" + record.b + "</font>人次"));
        holder.infoText.setText(record.d);

        return convertView;
    }
}
