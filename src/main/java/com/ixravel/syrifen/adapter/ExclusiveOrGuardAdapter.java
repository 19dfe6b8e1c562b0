/*
 * Lists exclusive or guard entries as rows of an avatar and a description. Each image loads from
 * the API image base URL, with a default user icon while loading, on failure and for an empty URI.
 * Rows are reused through an ExclusiveOrGuardHolder tag, and every row reports itself disabled, so
 * the list treats it as display only.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.ExclusiveOrGuardModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.syrifen.view.CircleImageView;

import java.util.List;

public class ExclusiveOrGuardAdapter extends BaseAdapter {
    private List<ExclusiveOrGuardModel> items;
    private Context context;
    private DisplayImageOptions options;

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public ExclusiveOrGuardAdapter(Context context, List<ExclusiveOrGuardModel> items) {
        super();
        this.context = context;
        this.items = items;
        // Images are decoded in RGB_565, which takes half the memory of ARGB_8888 and has no
        // alpha. They are scaled exactly to the view and cached on disk.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ExclusiveOrGuardHolder holder;
        if (convertView == null) {
            holder = new ExclusiveOrGuardHolder(this);
            // With a non-null root and no attach flag, inflate attaches the item to the new
            // LinearLayout and returns that wrapper. The row view is therefore the wrapper, not
            // the item layout's root.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_exclusive_guard_item, new LinearLayout(this.context));
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.lgi_avatar);
            holder.descView = (TextView) convertView.findViewById(R.id.lgi_desc);
            convertView.setTag(holder);
        }else{

            holder = (ExclusiveOrGuardHolder) convertView.getTag();
        }
        String imgUrl = items.get(position).getImg();
        ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl+imgUrl,holder.avatarView,options);
        holder.descView.setText(items.get(position).getDesc());
        return  convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled rows cannot be clicked or selected in a ListView.
        return false;
    }

}
