/*
 * Shows exclusive or guard entries as grid cells of an icon and a name. Images load from the API
 * image base URL, with a default user icon while loading, on failure or for an empty URI. Cells
 * are reused through an ExclusiveOrGuardGridHolder tag, and unlike the list adapter the cells stay
 * enabled.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.ExclusiveOrGuardModel;
import com.ixravel.syrifen.tools.ApiUrls;

import java.util.List;

public class ExclusiveOrGuardGridAdapter extends BaseAdapter {
    /**
     * Used by reference and must be non-null, since getCount reads its size directly.
     */
    private List<ExclusiveOrGuardModel> items;
    private Context context;
    private DisplayImageOptions options;

    public ExclusiveOrGuardGridAdapter(Context context, List<ExclusiveOrGuardModel> items) {
        super();
        this.context = context;
        this.items = items;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_user_def)
                .showImageOnFail(R.drawable.ic_user_def)
                .showImageOnLoading(R.drawable.ic_user_def)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null for every position, and the id is the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExclusiveOrGuardGridHolder holder;
        if (convertView == null) {
            holder = new ExclusiveOrGuardGridHolder(this);
            // Inflating into a new LinearLayout returns that wrapper as the cell view, and the
            // holder is kept as its tag.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.grid_exclusive_guard_item, new LinearLayout(this.context));
            holder.iconView = (ImageView) convertView.findViewById(R.id.geog_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.geog_name);
            convertView.setTag(holder);
        } else {
            holder = (ExclusiveOrGuardGridHolder) convertView.getTag();
        }
        // The stored image path is appended to the base URL, so it must be relative to that URL.
        String imgUrl = ApiUrls.imageBaseUrl + items.get(position).getImg();
        ImageLoader.getInstance().displayImage(imgUrl, holder.iconView, options);
        holder.nameView.setText(items.get(position).getName());
        return convertView;
    }
}
