/*
 * Adapter for the user's prop list. It loads each prop's icon from ApiUrls.propIconUrl, shows its
 * name, and derives a "permanent" or dated validity line, with a badge once the expiry has passed.
 * Rows before freeCount show a remaining count, and later rows show the description.
 */
package com.ixravel.syrifen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.Prop;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.List;

public class PropAdapter extends BaseAdapter {
    List<Prop> props;
    // items before this position show their remaining count instead of the description
    int freeCount;
    LayoutInflater inflater;

    public PropAdapter(List<Prop> props, int freeCount, LayoutInflater inflater) {
        this.props = props;
        this.freeCount = freeCount;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return props.size();
    }

    @Override
    public Object getItem(int position) {
        return props.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        PropViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so the layout's own root is the row view.
            convertView = inflater.inflate(
                    R.layout.item_my_prop, null);
            holder = new PropViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.item_my_prop_icon_img);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.item_my_prop_name_txt);
            holder.expireText = (TextView) convertView
                    .findViewById(R.id.item_my_prop_expire_time_txt);
            holder.countText = (TextView) convertView
                    .findViewById(R.id.item_my_prop_description_txt);
            holder.badgeIcon = (ImageView) convertView
                    .findViewById(R.id.item_my_prop_badge);
            convertView.setTag(holder);
        } else {
            holder = (PropViewHolder) convertView.getTag();
        }
        Prop prop = (Prop) getItem(position);
        // Props with isSignBadge 1 use an icon file named by configName followed by itemCount,
        // e.g. configName "x" with itemCount 3 loads "x3.png"; others load configName plus ".png".
        if (prop.isSignBadge == 1) {
            ImageLoader.getInstance().displayImage(
                    ApiUrls.propIconUrl + prop.configName + prop.itemCount + ".png",
                    holder.icon, LiveRoomState.displayOptions);
        } else {
            ImageLoader.getInstance().displayImage(
                    ApiUrls.propIconUrl + prop.configName + ".png", holder.icon,
                    LiveRoomState.displayOptions);
        }
        holder.nameText.setText(prop.name);
        // Hidden on every bind, so a recycled row never carries a badge over from an expired prop.
        holder.badgeIcon.setVisibility(View.GONE);
        // Both null and "0" mean no expiry; any other value must be numeric, or Long.parseLong
        // throws NumberFormatException.
        if (prop.itemExpireTime == null
                || prop.itemExpireTime.equals("0")) {
            holder.expireText.setText("有效期：永久");
        } else {
            holder.expireText.setText("有效期至"
                    + LiveHelper
                            .formatDateCn(Long.parseLong(prop.itemExpireTime)));
            // The stored time is in seconds and is multiplied by 1000 to compare with
            // milliseconds, e.g. 1000000000 becomes 1000000000000 ms.
            if (System.currentTimeMillis() > Long
                    .parseLong(prop.itemExpireTime) * 1000) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
            }
        }
        if (position < freeCount) {
            holder.countText.setText("剩余：" + prop.itemCount + "个");
        } else {
            holder.countText.setText(prop.description);
        }
        return convertView;
    }
    
}
