/*
 * List adapter for price options with a single selection marker. Each data entry is a map read for
 * its "price" and "priceChat" values, and the row at selectedIndex shows the checked icon while
 * every other row shows the unchecked one.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;

import java.util.List;
import java.util.Map;

public class PriceAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> data;
    /**
     * Defaults to 0, so the first row appears selected until setSelectedIndex is called; an index
     * outside the list marks no row.
     */
    private int selectedIndex = 0;

    public PriceAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws the list so the old and the new row both swap their icons.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new PriceViewHolder();
            // The two-argument inflate attaches the item to the new LinearLayout and returns that
            // wrapper, so the cached views are found inside it.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_dialog_price_list,
                            new LinearLayout(context));

            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.item_dialog_price_list_selected_img);
            viewHolder.priceText = (TextView) convertView
                    .findViewById(R.id.item_dialog_price_list_price_txt);
            viewHolder.priceChatText = (TextView) convertView
                    .findViewById(R.id.item_dialog_price_list_price_chat_txt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PriceViewHolder) convertView.getTag();
        }
        if (selectedIndex == position) {
            viewHolder.icon
                    .setImageResource(R.drawable.syrifen_v7_selectchecked);
        } else {
            viewHolder.icon
                    .setImageResource(R.drawable.syrifen_v7_selectunchecked);
        }
        // Each map needs non-null "price" and "priceChat" entries, otherwise toString throws
        // NullPointerException; any value type is shown through its toString.
        viewHolder.priceText.setText(data.get(position).get("price")
                        .toString());
        viewHolder.priceChatText.setText(data.get(position)
                .get("priceChat").toString());
        return convertView;
    }

}
