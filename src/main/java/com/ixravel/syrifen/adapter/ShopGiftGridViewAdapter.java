/*
 * Fills one page of a gift grid and is shared by the gift shop and the package view. The grid
 * always has eight cells: cells past the end of the gift list are made invisible rather than
 * removed, so a page with 3 gifts still lays out 8 slots. Each bound cell loads the gift icon and
 * shows the price in 聊币 or 聊豆. It also shows an optional tag label whose image loads
 * asynchronously, the left count in package mode, and a selected mark when the gift's id matches
 * selectGift. setDiscount and setSelectedGift each redraw the whole page.
 */
package com.ixravel.syrifen.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.tools.ImageSpanAsyncLoad;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopGiftGridViewAdapter  extends BaseAdapter{
    LayoutInflater inflater;
    ImageLoader loader;
    DisplayImageOptions options;
    List<LiveGift> gifts;
    /**
     * The currently selected gift, or null for none; cells compare its id with their own gift's
     * id.
     */
    public LiveGift selectGift;
    boolean discount;
    /**
     * True in the package view, where every cell shows its gift count.
     */
    boolean mIsInPackagePackagePager;
    /**
     * URIs of tag images that have loaded at least once. A redraw binds the cells again and
     * reloads their tag images, which fires the load callback again. Checking this set stops that
     * callback from starting another redraw each time.
     */
    private final Set<String> mLoadedTagUris = new HashSet<String>();



    /**
     * Each icon that finishes loading is also stored as a drawable in
     * ImageSpanAsyncLoad.drawCache, keyed by its image URI.
     */
    private SimpleImageLoadingListener loadListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageSpanAsyncLoad.drawCache.put(imageUri,new BitmapDrawable(loadedImage));
        }
    };

    /**
     * 礼物商城和背包共用此adapter
     * @param gifts 礼物列表
     * @param discount 是否打折
     * @param isInPackagePager 是否在背包页面
     * @param inflater
     */
    public ShopGiftGridViewAdapter(List<LiveGift> gifts, boolean discount, boolean isInPackagePager, LayoutInflater inflater){
        super();
        this.gifts = gifts;
        this.discount = discount;
        this.inflater = inflater;
        mIsInPackagePackagePager = isInPackagePager;
        loader = ImageLoader.getInstance();
        // Images are decoded at the exact target size as RGB_565, rotated according to their EXIF
        // data, and cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void updateCount() {
    }

    /**
     * 每页固定为8个
     */
    @Override
    public int getCount() {
        // Always eight, whatever the number of gifts. With 3 gifts, positions 3 to 7 are hidden
        // cells. With more than 8, only the first 8 are shown.
        return 8;
    }
    @Override
    public Object getItem(int position) {
        // Empty slots at or beyond gifts.size() give null.
        return position<gifts.size() ? gifts.get(position): null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class ViewHolder{
        ImageView iv_icon,mImageViewIsSelecte;
        TextView tv_name,tv_gift,tv_label,tv_gift_count;
    }

    /**
     * 礼物网格
     */
    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent, so the item's root layout parameters are not applied from
            // a parent here.
            convertView = inflater.inflate(R.layout.giftshop_gridview_item, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon_live_gift);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
            holder.tv_gift = (TextView) convertView.findViewById(R.id.tv_gift_price);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_gift_label);
            holder.mImageViewIsSelecte = (ImageView) convertView.findViewById(R.id.image_select_mark);
            holder.tv_gift_count = (TextView)convertView.findViewById(R.id.tv_package_count);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        if (mIsInPackagePackagePager) {
            holder.tv_gift_count.setVisibility(View.VISIBLE);
        }else{
            holder.tv_gift_count.setVisibility(View.GONE);
        }

        // Only positions inside the gift list are bound; the rest fall through to the invisible
        // branch.
        if (position < gifts.size()){
            final LiveGift gift = gifts.get(position);
            convertView.setVisibility(View.VISIBLE);
            // The icon URL is gift_icon_url followed by the gift's configName and ".png";
            // loadListener also copies the result into the shared drawable cache.
            ImageLoader.getInstance().displayImage(NetWorkInfo.gift_icon_url + gift.configName + ".png", holder.iv_icon,options,loadListener);
            holder.tv_name.setText(gift.name);
            // A nonzero cash price is shown in 聊币. It is reduced to cash × discount ÷ 10 when
            // discounting is on and the gift has a discount, so cash 100 with discount 8 gives 80.
            // A gift with cash 0 shows its coin price in 聊豆 instead.
            if (gift.cash != 0){
                if (discount && gift.discount != 0){
                    holder.tv_gift.setText(gift.cash * gift.discount / 10 + "聊币");
                }else{
                    holder.tv_gift.setText(gift.cash + "聊币");
                }
            }else{
                holder.tv_gift.setText(gift.coin + "聊豆");
            }
            // The label is tagged with the gift bound here; the load callback below checks this
            // tag by identity.
            holder.tv_label.setTag(gift);
            if (!TextUtils.isEmpty(gift.tagDesc)) {
                // The listener needs a final copy of the holder. The label stays hidden until its
                // tag image has loaded; an image that arrives after the holder was bound to
                // another gift is ignored.
                final ViewHolder holder2 = holder;
                ImageLoader.getInstance().loadImage(NetWorkInfo.gift_icon_url
                        + gift.tagPic, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (holder2.tv_label.getTag() != gift) {
                            return;
                        }
                        Drawable drawable = new BitmapDrawable(loadedImage);
                        holder2.tv_label.setBackgroundDrawable(drawable);
                        holder2.tv_label.setText(gift.tagDesc);
                        holder2.tv_label.setVisibility(View.VISIBLE);
                        // Only the first load of each tag image refreshes the whole grid.
                        if (mLoadedTagUris.add(imageUri)) {
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // Without a tag description the label is cleared and hidden, so a recycled cell
                // drops the previous gift's tag.
                holder.tv_label.setText("");
                holder.tv_label.setVisibility(View.GONE);
            }
            // The shown count is capped: a leftCount of 150 is shown as "99+", while 99 is shown
            // as "99".
            if (gift.leftCount > 99) {
                holder.tv_gift_count.setText("99+");
            }else{
                holder.tv_gift_count.setText(gift.leftCount + "");
            }
            // Selection is matched by id, not by object, so a different LiveGift instance with the
            // same id still shows the selected mark.
            if (selectGift != null && gift.id == selectGift.id) {
                holder.mImageViewIsSelecte.setImageResource(R.drawable.sjzb_lianzi_p);
            }else{
                holder.mImageViewIsSelecte.setImageResource(R.drawable.sjzb_lianzi);
            }
        }else{
            // INVISIBLE keeps the empty slot's space, so the grid layout keeps all eight cells.
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;

    }

    /**
     * 设置是否打折并刷新
     */
    public void setDiscount(boolean guard) {
        // Turning the discount on or off redraws every cell so the prices are computed again.
        this.discount = guard;
        notifyDataSetChanged();
    }

    /**
     * 设置选中的礼物并刷新
     */
    public void setSelectedGift(LiveGift gift) {
        // Passing null clears the selection and redraws every cell with the unselected mark.
        this.selectGift = gift;
        notifyDataSetChanged();
    }
}
