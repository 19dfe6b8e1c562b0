/*
 * Lists guard items as shop rows and runs their purchase flow. buildItemView binds each row from a
 * MallVipModel, showing the price of its "1" buy config, and wires the buy button to
 * GuardItemClickListener, which calls loadBuyOptions. That method parses the item's buy configs
 * into option arrays ordered by numeric key and opens showBuyDialog, whose duration grid and
 * priceText label are then driven by DurationAdapter and DurationClickListener.
 * GuardBuyConfirmListener finally calls sendBuyRequest, and GuardBuyResponseHandler handles the
 * reply.
 */
package com.ixravel.syrifen.adapter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.GuardActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.MallVipModel;
import com.ixravel.syrifen.entity.MyPropVipButtonModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.syrifen.view.LoadingDialog;
import com.syrifen.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuardShopAdapter extends BaseAdapter {

    private List<MallVipModel> items;
    private DisplayImageOptions imageOptions;
    /**
     * Context for inflation, dialogs and toasts; GuardBuyResponseHandler also finishes it after a
     * successful purchase.
     */
    GuardActivity activity;
    DialogFactory dialogTool;
    /**
     * Price label of the most recently opened buy dialog, replaced by showBuyDialog and rewritten
     * by DurationClickListener on each duration tap.
     */
    TextView priceText;
    /**
     * Sent as GuardedUid with every purchase request from this adapter.
     */
    private String guardedUid;

    public GuardShopAdapter(GuardActivity activity, List<MallVipModel> vipList,
            String guardedUid) {
        this.activity = activity;
        this.items = vipList;
        this.guardedUid = guardedUid;
        dialogTool = new DialogFactory(activity);
        // Rows and the dialog icon show the default avatar while loading, on failure and for an
        // empty URL; images are cached on disk and decoded as RGB_565.
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_avatar)
                .showImageOnFail(R.drawable.ic_default_avatar)
                .showImageOnLoading(R.drawable.ic_default_avatar)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItemView(position, convertView);
    }

    private View buildItemView(final int position, View convertView) {
        GuardItemHolder holder;
        // A new row is inflated and its views cached in a GuardItemHolder tag; a recycled row
        // reuses the tagged holder, so every field below is rebound for the current position.
        if (convertView == null) {
            holder = new GuardItemHolder(this);
            // With a non-null root, inflate attaches the item layout to the fresh LinearLayout and
            // returns that wrapper, which becomes the row view.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.fragment_shop_mall_item,
                    new LinearLayout(activity));
            holder.image = (ImageView) convertView
                    .findViewById(R.id.shopMallItemImage);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.shopMallItemName);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.shopMallItemPrice);
            holder.buyButton = (Button) convertView
                    .findViewById(R.id.shopMallItemBuyBtn);
            holder.tagView = (ImageView) convertView
                    .findViewById(R.id.shopMallItemTag);
            holder.layout = (LinearLayout) convertView
                    .findViewById(R.id.shopMallItemDescParent);
            holder.configList = (ScrollListView) convertView
                    .findViewById(R.id.shopMallItemConfig);
            convertView.setTag(holder);
        } else {
            holder = (GuardItemHolder) convertView.getTag();
        }
        // The same full URL goes to the click listener so the buy dialog shows this icon.
        String imageUrl = ApiUrls.imageBaseUrl + items.get(position)
                .getImg();
        ImageLoader.getInstance().displayImage(
                imageUrl, holder.image, imageOptions);
        String name = items.get(position).getName();
        if (name != null && !name.equals("")) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }
        String prices = items.get(position).getBuyConfigs();
        // Cleared first so a recycled row never keeps the previous item's price when this item has
        // no usable config.
        holder.priceView.setText("");
        if (prices != null) {
            if (!prices.equals("") && !prices.equals("null")) {
                try {
                    JSONObject jo = new JSONObject(prices);
                    // Example: {"1":[30,1000,...]} shows "1000聊币/30天". A missing "1" key throws
                    // JSONException and leaves the label empty.
                    int price = jo.getJSONArray("1").getInt(1);// 30天月卡的价格
                    String desc = "<font color='#ff203a'>" + price
                            + "</font>聊币/30天";
                    holder.priceView.setText(Html.fromHtml(desc));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        MyPropVipButtonModel wordAndColor = items.get(position)
                .getWordAndColor();
        holder.buyButton.setText(wordAndColor.getWord());
        holder.buyButton.setBackgroundColor(Color.parseColor(
                wordAndColor.getNormal()));
        holder.tagView.setVisibility(View.GONE);

        // A new listener per bind keeps the captured position, URL and name in step with the
        // recycled row.
        holder.buyButton.setOnClickListener(new GuardItemClickListener(this,
                position, imageUrl, name));

        return convertView;
    }

    /**
     * Posts a guard purchase: shows a non-cancelable loading dialog, then sends the chosen
     * option's id as guardId, the item level as type and guardedUid; GuardBuyResponseHandler
     * dismisses the dialog and handles the reply.
     */
    void sendBuyRequest(final int position, final String level, int duration) {

        final LoadingDialog loadingDialog = new LoadingDialog(activity,
                R.style.LoadingDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The value of LiveRoomState.streamName travels as the PHPSESSID query parameter.
        String url = ApiUrls.buyGuardUrl + "?PHPSESSID="
                + LiveRoomState.streamName;
        RequestParams requestParams = new RequestParams();
        requestParams.put("guardId", "" + duration);
        requestParams.put("type", level);
        requestParams.put("GuardedUid", guardedUid);
        HttpUtils.postJson(url, requestParams, new GuardBuyResponseHandler(this,
                loadingDialog));

    }

    /**
     * Turns an item's buy-config JSON object into option arrays ordered by numeric key and opens
     * the buy dialog; nothing opens when the config is null, empty, the text "null" or yields no
     * options.
     */
    void loadBuyOptions(final int position, final String imageUrl,
            final String name) {
        final List<JSONArray> prices = new ArrayList<JSONArray>();
        String level = items.get(position).getLevel();
        String oldPrices = items.get(position).getBuyConfigs();
        if (oldPrices != null && !oldPrices.equals("") &&
                !oldPrices.equals("null")) {
            try {
                JSONObject jo = new JSONObject(oldPrices);
                JSONArray keys = jo.names();
                // names() is null for an empty object, which makes length 0 and skips both loops.
                int length = keys == null ? 0 : keys.length();
                // Exchange sort on the keys read as numbers, written back as strings so getString
                // still matches the object; e.g. ["12","3","1"] becomes ["1","12","3"] after i=0
                // and ["1","3","12"] after i=1, where string order would put "12" before "3". A
                // non-numeric key throws JSONException.
                for (int i = 0; i < length - 1; i++) {
                    for (int j = i + 1; j < length; j++) {
                        int temp;
                        if (keys.getInt(i) > keys.getInt(j)) {
                            temp = keys.getInt(i);
                            keys.put(i, keys.getInt(j) + "");
                            keys.put(j, temp + "");
                        }
                    }
                }
                for (int i = 0; i < length; i++) {
                    // Each value must be a JSON array; the first that is not stops the loop with
                    // the earlier ones kept.
                    prices.add(jo.getJSONArray(keys.getString(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a JSONException, with only the options collected before it,
            // as long as at least one option was collected.
            if (!prices.isEmpty()) {
                showBuyDialog(position, level, prices, imageUrl, name);
            }
        }
    }

    /**
     * Opens the bottom buy dialog for one item, showing its icon, name, a duration grid backed by
     * DurationAdapter and the first option's price, and arms the confirm button with the same
     * option list.
     */
    private void showBuyDialog(final int position, final String buyType,
            final List<JSONArray> durationList, String imageUrl,
            String name) {
        final Dialog dialog = dialogTool.createBottomLeftDialog();
        ImageView iconView = (ImageView) dialog.findViewById(R.id.mallItemIcon);
        ImageLoader.getInstance().displayImage(imageUrl, iconView,
                imageOptions);
        TextView nameView = (TextView) dialog.findViewById(R.id.mallItemName);
        nameView.setText(Html.fromHtml("购买<font color='#E92D6F'>" + name +
                "</font>"));

        GridView gridView = (GridView) dialog
                .findViewById(R.id.mallItemDuration);
        // DurationAdapter preselects index 0, so the price shown below comes from option 0 to
        // match it.
        DurationAdapter adapter = new DurationAdapter(this, durationList);
        gridView.setAdapter(adapter);

        // Reassigned per dialog so DurationClickListener writes into the label of the dialog now
        // open.
        priceText = (TextView) dialog.findViewById(
                R.id.mallItemPrice);
        try {
            priceText.setText(Html.fromHtml("<font color='#E92D6F'>" + durationList
                    .get(0).getString(1) +
                    "</font>聊币"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button confirmButton = (Button) dialog
                .findViewById(R.id.mallItemConfirmBtn);
        confirmButton.setOnClickListener(new GuardBuyConfirmListener(this,
                dialog, adapter,
                position, buyType, durationList));
    }

}
