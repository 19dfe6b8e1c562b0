/*
 * Lists VIP items as shop rows and runs their purchase flow. buildItemView binds each row from a
 * MallVipModel with the price of its "1" buy config and wires the buy button to
 * VipItemClickListener, which reaches loadBuyOptions only when LiveRoomState reports a user id.
 * loadBuyOptions orders the item's buy options by numeric key and hands them to showBuyDialog,
 * which fills a duration grid through DurationAdapter2 and sets priceText to the first option's
 * price. VipBuyConfirmListener then calls sendVipBuyRequest, whose reply goes to
 * VipBuyResponseHandler.
 */
package com.ixravel.syrifen.adapter;

import android.app.Dialog;
import android.content.Context;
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

public class VipShopAdapter extends BaseAdapter {

    private List<MallVipModel> vipList;
    private DisplayImageOptions imageOptions;
    /**
     * Context for the dialogs, toasts and image views built here; VipBuyResponseHandler and
     * VipItemClickListener use it too.
     */
    Context context;
    DialogFactory dialogTool;
    /**
     * Supplied by the caller and used for every row inflation.
     */
    LayoutInflater inflater;
    /**
     * Price label of the buy dialog opened last; showBuyDialog replaces it for each dialog.
     */
    TextView priceText;


    public VipShopAdapter(Context mContext, List<MallVipModel> vipList, LayoutInflater inflater) {
        this.context = mContext;
        this.vipList = vipList;
        this.inflater = inflater;
        dialogTool = new DialogFactory(mContext);
        // Placeholder avatar for loading, failure and empty URLs, with disk caching and RGB_565
        // decoding, shared by rows and the dialog icon.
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
        return vipList.size();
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
        ScrollViewHolder holder;
        // The holder is created and tagged once per inflated row and read back from the tag on
        // reuse, so every field below is rebound for the current position.
        if (convertView == null) {
            holder = new ScrollViewHolder(this);
            // A non-null root makes inflate attach the item layout to the new LinearLayout and
            // return that wrapper as the row.
            convertView = inflater.inflate(
                    R.layout.fragment_shop_mall_item,
                    new LinearLayout(context));
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.shopMallItemImage);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.shopMallItemName);
            holder.subtitleView = (TextView) convertView
                    .findViewById(R.id.shopMallItemPrice);
            holder.actionButton = (Button) convertView
                    .findViewById(R.id.shopMallItemBuyBtn);
            holder.badgeView = (ImageView) convertView
                    .findViewById(R.id.shopMallItemTag);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.shopMallItemDescParent);
            holder.listView = (ScrollListView) convertView
                    .findViewById(R.id.shopMallItemConfig);
            convertView.setTag(holder);
        } else {
            holder = (ScrollViewHolder) convertView.getTag();
        }
        // This full URL also goes to the click listener for the dialog icon.
        String imageUrl = ApiUrls.imageBaseUrl +
                vipList.get(position).getImg();
        ImageLoader.getInstance().displayImage(
                imageUrl, holder.icon, imageOptions);
        String name = vipList.get(position).getName();
        if (name != null && !name.equals("")) {
            holder.titleView.setText(name);
        } else {
            holder.titleView.setText("");
        }
        String prices = vipList.get(position).getBuyConfigs();
        // Emptied before parsing so a reused row drops the old price when the new item's config is
        // absent or unreadable.
        holder.subtitleView.setText("");
        if (prices != null) {
            if (!prices.equals("") && !prices.equals("null")) {
                try {
                    JSONObject jo = new JSONObject(prices);
                    // Example: {"1":[30,500,...]} shows "500聊币/30天". A missing "1" key throws
                    // JSONException and leaves the label empty.
                    int price = jo.getJSONArray("1").getInt(1);// 30天月卡的价格
                    String desc = "<font color='#ff203a'>" + price
                            + "</font>聊币/30天";
                    holder.subtitleView.setText(Html.fromHtml(desc));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        MyPropVipButtonModel wordAndColor = vipList.get(position)
                .getWordAndColor();
        holder.actionButton.setText(wordAndColor.getWord());
        holder.actionButton.setBackgroundColor(Color.parseColor(
                wordAndColor.getNormal()));
        holder.badgeView.setVisibility(View.GONE);

        // Built per bind so the captured position, URL and name match the row now shown.
        holder.actionButton.setOnClickListener(new VipItemClickListener(this,
                position, imageUrl, name));

        return convertView;
    }

    /**
     * Parses the item's buy configs into option arrays ordered by numeric key, then opens the buy
     * dialog; nothing appears for a null, empty or "null" config or when no option parses.
     */
    void loadBuyOptions(final int position, final String imageUrl,
            final String name) {
        final List<JSONArray> prices = new ArrayList<JSONArray>();
        String level = vipList.get(position).getLevel();
        String oldPrices = vipList.get(position).getBuyConfigs();
        if (oldPrices != null && !oldPrices.equals("") &&
                !oldPrices.equals("null")) {
            try {
                JSONObject jo = new JSONObject(oldPrices);
                JSONArray keys = jo.names();
                // An empty object has null names(), giving length 0 so both loops are skipped.
                int length = keys == null ? 0 : keys.length();
                // Sorts keys numerically by exchange, storing them back as strings for the lookup
                // below; e.g. ["10","2"] swaps to ["2","10"], the reverse of string order. A key
                // that is not a number throws JSONException.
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
                    // A value that is not a JSON array ends the loop, keeping the options added
                    // before it.
                    prices.add(jo.getJSONArray(keys.getString(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Still called after a JSONException, with the options parsed so far, if any.
            if (!prices.isEmpty()) {
                showBuyDialog(position, level, prices, imageUrl, name);
            }
        }
    }

    /**
     * Builds the bottom buy dialog: icon, highlighted name, a DurationAdapter2 duration grid, the
     * first option's price and a confirm button bound to VipBuyConfirmListener with the same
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
        DurationAdapter2 adapter = new DurationAdapter2(this,
                durationList);
        gridView.setAdapter(adapter);

        priceText = (TextView) dialog.findViewById(
                R.id.mallItemPrice);
        try {
            // Option 0's element 1 is shown as the opening price, e.g. [30, 500, ...] gives
            // '500聊币'.
            priceText.setText(Html.fromHtml("<font color='#E92D6F'>" + durationList
                    .get(0).getString(1) +
                    "</font>聊币"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button confirmButton = (Button) dialog
                .findViewById(R.id.mallItemConfirmBtn);
        confirmButton.setOnClickListener(new VipBuyConfirmListener(this,
                dialog, adapter,
                position, buyType, durationList));
    }

    /**
     * Shows a non-cancelable loading dialog and posts buyVip (the option id from
     * VipBuyConfirmListener) with buyType to buyVipUrl; VipBuyResponseHandler dismisses the dialog
     * and handles the reply.
     */
    void sendVipBuyRequest(final int position, final String buyType,
            int durationId) {
        final LoadingDialog loadingDialog = new LoadingDialog(context,
                R.style.LoadingDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // LiveRoomState.streamName is sent as the PHPSESSID query parameter.
        String url = ApiUrls.buyVipUrl + "?PHPSESSID="
                + LiveRoomState.streamName;
        RequestParams requestParams = new RequestParams();
        requestParams.put("buyVip", "" + durationId);
        requestParams.put("buyType", buyType);
        requestParams.put("receiveUid", "");
        requestParams.put("smsCode", "");
        HttpUtils.postJson(url, requestParams, new VipBuyResponseHandler(this,
                loadingDialog));
    }

}
