/*
 * Shows the user's VIP levels as expandable rows and drives the renewal purchase. A row's buy
 * button opens a bottom dialog through showRenewDialog: the level's buyConfig JSON is parsed into
 * option arrays sorted by their numeric day keys, and fillRenewDialog binds them to a
 * DaySelectAdapter grid. The confirm button passes the chosen option's price to buyVip, which
 * posts the request, and BuyResponseHandler writes the result back into vipModels and redraws the
 * list. The helper classes read the package-visible fields directly.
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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.MyPropVipButtonModel;
import com.ixravel.syrifen.entity.MyPropVipModel;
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

public class VipListAdapter extends BaseAdapter {

    Context context;
    /**
     * The same factory is used for the renewal dialog here and for the recharge and message
     * dialogs in BuyResponseHandler.
     */
    DialogFactory dialogManager = null;
    List<MyPropVipModel> vipModels;
    /**
     * Per-row expand flags read and written by ExpandClickListener; getCount appends one false per
     * model on each call.
     */
    List<Boolean> expanded = new ArrayList<Boolean>();

    LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Set by each fillRenewDialog call and rewritten by DayClickListener, so it always refers to
     * the most recently filled dialog.
     */
    TextView coinText;

    public VipListAdapter(Context context, List<MyPropVipModel> vipModels,
            LayoutInflater shopInflater, DialogFactory dialogManager) {
        this.context = context;
        this.vipModels = vipModels;
        this.inflater = shopInflater;
        this.dialogManager = dialogManager;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.v7_pic_default_bg)
                .showImageOnFail(R.drawable.v7_pic_default_bg)
                .showImageOnLoading(R.drawable.v7_pic_default_bg)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        int count = vipModels.size();
        for (int i = 0; i < count; i++) {
            expanded.add(false);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows read vipModels directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView);
    }

    private View createItemView(final int position, View convertView) {
        VipViewHolder holder;

        if (convertView == null) {
            holder = new VipViewHolder();

            convertView = inflater.inflate(R.layout.item_vip_my_prop,
                    null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.item_vip_header_icon_img);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.item_vip_header_title_txt);
            holder.expireText = (TextView) convertView
                    .findViewById(R.id.item_vip_header_expire_txt);
            holder.buyButton = (Button) convertView
                    .findViewById(R.id.item_vip_header_renew_btn);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.item_vip_header_arrow_img);

            holder.rightsLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_vip_rights_layout);
            holder.rightsList = (ScrollListView) convertView
                    .findViewById(R.id.item_vip_rights_list);

            convertView.setTag(holder);
        } else {
            holder = (VipViewHolder) convertView.getTag();
        }

        // The icon URL is the model's big image name appended to ApiUrls.vipImageUrl; the same URL
        // is handed to the buy listener below.
        String bigIcon = vipModels.get(position).getBigImg();
        String url = ApiUrls.vipImageUrl + bigIcon;
        ImageLoader.getInstance().displayImage(url, holder.icon,
                imageOptions);
        
        String vipName = vipModels.get(position).getVipName();
        holder.titleText.setText(vipName);
        
        String expireTime = vipModels.get(position).getExpireTime();
        holder.expireText.setText(expireTime);
        MyPropVipButtonModel wordColor = vipModels.get(position).getWordColor();
        holder.buyButton.setText(wordColor.getWord());
        // Color.parseColor throws IllegalArgumentException if the model's normal color string is
        // not a valid color.
        holder.buyButton.setBackgroundColor(Color.parseColor(wordColor.getNormal()));
        
        final ImageView arrowIcon = holder.arrowIcon;
        final LinearLayout rightsLayout = holder.rightsLayout;
        final ScrollListView rightsList = holder.rightsList;
        // Listeners are replaced on every bind, so a recycled row always acts on its current
        // position and its own holder views.
        holder.arrowIcon.setOnClickListener(new ExpandClickListener(this, position,
                arrowIcon, rightsLayout, rightsList));
        
        // The icon URL travels as buyType and ends up as the renewal dialog's header image.
        holder.buyButton.setOnClickListener(new BuyClickListener(this, position,
                url, vipName));

        return convertView;
    }

    void showRenewDialog(int position, String buyType, String vipName) {
        List<JSONArray> options = new ArrayList<JSONArray>();
        String level = vipModels.get(position).getLevel();
        String buyConfig = vipModels.get(position).getBuyConfig();
        // An absent, empty or literal "null" buy config means the level cannot be renewed, and no
        // dialog opens.
        if (buyConfig == null || buyConfig.equals("")
                || buyConfig.equals("null")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(buyConfig);
            JSONArray jsonArray = jsonObject.names();
            // names() returns null for an empty object, which also leaves the dialog closed; past
            // this check options holds at least one entry.
            if (jsonArray == null) {
                return;
            }
            int length = jsonArray.length();
            // sort the day keys in ascending numeric order
            for (int i = 0; i < length - 1; i++) {
                for (int j = i + 1; j < length; j++) {
                    if (jsonArray.getInt(i) > jsonArray.getInt(j)) {
                        int temp = jsonArray.getInt(i);
                        jsonArray.put(i, "" + jsonArray.getInt(j));
                        jsonArray.put(j, "" + temp);
                    }
                }
            }
            for (int i = 0; i < length; i++) {
                options.add(jsonObject.getJSONArray(jsonArray.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        fillRenewDialog(position, level, options, buyType, vipName);
    }

    private void fillRenewDialog(int position, String level,
            List<JSONArray> options, String buyType, String vipName) {
        // Expects the bottom dialog's layout to contain every view id looked up below.
        Dialog dialog = dialogManager.createBottomLeftDialog();
        ImageView headerImage = (ImageView) dialog
                .findViewById(R.id.dialog_bottom_left_my_prop_img);
        ImageLoader.getInstance().displayImage(buyType, headerImage,
                imageOptions);
        TextView titleText = (TextView) dialog
                .findViewById(R.id.dialog_bottom_left_my_prop_title_txt);
        titleText.setText(Html.fromHtml("续费" + "<font color='#E92D6F'>"
                + vipName + "</font>"));
        final GridView gridView = (GridView) dialog
                .findViewById(R.id.dialog_bottom_left_my_prop_days_grid);
        // The same adapter is passed as both owner and vipAdapter; DaySelectAdapter and its
        // listener reach inflater, context and coinText through owner.
        final DaySelectAdapter daySelectAdapter = new DaySelectAdapter(this,
                this, options);
        gridView.setAdapter(daySelectAdapter);
        coinText = (TextView) dialog
                .findViewById(R.id.dialog_bottom_left_my_prop_coin_txt);
        try {
            // Starts with the first, lowest-day option, which matches the grid's default tick and
            // selected index 0.
            coinText.setText(Html.fromHtml("<font color='#E92D6F'>"
                    + options.get(0).getString(1) + "</font>" + "聊币"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Button button = (Button) dialog
                .findViewById(R.id.dialog_bottom_left_my_prop_confirm_btn);
        // The VIP level, not the icon URL, is passed on here, and it becomes the buyType request
        // parameter.
        button.setOnClickListener(new ConfirmClickListener2(this, dialog,
                daySelectAdapter, position, level, options));
    }

    void buyVip(int position, String level, int coins) {
        // The non-cancelable loading dialog is dismissed only by BuyResponseHandler, on success or
        // failure.
        final LoadingDialog dialog = new LoadingDialog(context,
                R.style.DialogTransparent);
        dialog.setCancelable(false);
        dialog.show();
        String url = ApiUrls.buyVipUrl
                + "?PHPSESSID="
                + LiveRoomState.streamName;
        RequestParams params = new RequestParams();
        // The coins value is sent as a decimal string; receiveUid and smsCode are always sent
        // empty.
        params.put("buyVip", "" + coins);
        params.put("buyType", level);
        params.put("receiveUid", "");
        params.put("smsCode", "");
        JsonHttpResponseHandler handler = new BuyResponseHandler(this,
                dialog, position);
        HttpUtils.postJson(url, params, handler);
    }
}
