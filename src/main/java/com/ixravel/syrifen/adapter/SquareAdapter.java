/*
 * Lays out live users as a grid built from ListView rows, where the delegate decides each row's
 * cell count and height and caps how many users are shown. getCount turns the user count into a
 * row count, and getView walks the same per-row cell counts to find which users fall in a row.
 * Each cell gets a status badge, audience count, nickname, poster and click handler, and cells
 * without a user are hidden. Tapping a cell asks the server for that user's room info and opens
 * one of two room screens depending on the returned room type.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import com.ixravel.syrifen.activities.SquareActivity;
import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.interfaces.ListItemInterface;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场列表适配器类
 *
 */
public class SquareAdapter extends BaseAdapter {

    Context context;
    List<LiveUser> userList;
    ImageLoader loader;
    LayoutInflater inflater;
    /**
     * Cell margin in pixels from R.dimen.square_spacing, applied to the left and right of every
     * cell.
     */
    int padding;
    /**
     * Rebuilt on every getView call and shared by all cells of that row.
     */
    LinearLayout.LayoutParams params;
    DisplayImageOptions options;
    /**
     * Supplies the row layout: the cap on users shown, cells per row and row height; at row 0 it
     * is also cast to SquareActivity.
     */
    ListItemInterface delegate;

    //构造方法
    public SquareAdapter(Context context, List<LiveUser> userList, ListItemInterface delegate, ImageLoader loader, DisplayImageOptions options) {
        this.delegate = delegate;
        this.context = context;
        this.userList = userList;
        this.loader = loader;
        this.options = options;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        padding = context.getResources().getDimensionPixelSize(R.dimen.square_spacing);
    }

    /**
     * Counts the rows needed for the capped user count by subtracting each row's cell count until
     * none remain; a partly filled last row still counts. For example, with 7 users and rows of 2,
     * 3, 3 cells: 7 becomes 5 (1 row), then 2 (2 rows), and since 2 is less than 3 the third row
     * is counted and the loop stops, giving 3. With 5 users and rows of 2 and 3 it ends at exactly
     * 0 with 2 rows; with no users it returns 0.
     */
    @Override
    public int getCount() {
        int itemcount = 0;
        // The cap is the smaller of the list size and delegate.viewCount(), so users past
        // viewCount never get a row.
        int size = userList.size() < delegate.viewCount() ? userList.size() : delegate.viewCount();
        while (size > 0) {
            if (size < delegate.viewNumAtRow(itemcount)) {
                itemcount++;
                break;
            }
            size -= delegate.viewNumAtRow(itemcount);
            itemcount++;
        }
        return itemcount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置每个view的点击事件和加载数据
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position is a row index, not a user index; the row's cell count and height both come
        // from the delegate.
        int viewNum = delegate.viewNumAtRow(position);
        int height = delegate.getHeightAtRow(position);
        ViewHolder viewHolder;

        // A new row view gets its own three cell views, inflated once and kept in the holder;
        // which of them are attached and shown is decided on every bind below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.square_item, null);

            viewHolder.layout_broad = (LinearLayout) convertView.findViewById(R.id.layout_broad);
            viewHolder.layout_title_square_list = (LinearLayout) convertView.findViewById(R.id.layout_title_square_list);
            viewHolder.imgV_title_icon = (ImageView) convertView.findViewById(R.id.imgV_title_icon);
            viewHolder.tv_title_zh = (TextView) convertView.findViewById(R.id.tv_title_zh);
            viewHolder.tv_title_en = (TextView) convertView.findViewById(R.id.tv_title_en);

            viewHolder.view1 = inflater.inflate(R.layout.square_item_view, null);
            viewHolder.iv_userImg_1 = (ImageView) viewHolder.view1.findViewById(R.id.iv_userImg);
            viewHolder.tv_seed_1 = (TextView) viewHolder.view1.findViewById(R.id.tv_img_seeding);
            viewHolder.tv_audience_1 = (TextView) viewHolder.view1.findViewById(R.id.tv_audience);
            viewHolder.tv_userNickName_1 = (TextView) viewHolder.view1.findViewById(R.id.tv_userNickName);

            viewHolder.view2 = inflater.inflate(R.layout.square_item_view, null);
            viewHolder.iv_userImg_2 = (ImageView) viewHolder.view2.findViewById(R.id.iv_userImg);
            viewHolder.tv_seed_2 = (TextView) viewHolder.view2.findViewById(R.id.tv_img_seeding);
            viewHolder.tv_audience_2 = (TextView) viewHolder.view2.findViewById(R.id.tv_audience);
            viewHolder.tv_userNickName_2 = (TextView) viewHolder.view2.findViewById(R.id.tv_userNickName);

            viewHolder.view3 = inflater.inflate(R.layout.square_item_view, null);
            viewHolder.iv_userImg_3 = (ImageView) viewHolder.view3.findViewById(R.id.iv_userImg);
            viewHolder.tv_seed_3 = (TextView) viewHolder.view3.findViewById(R.id.tv_img_seeding);
            viewHolder.tv_audience_3 = (TextView) viewHolder.view3.findViewById(R.id.tv_audience);
            viewHolder.tv_userNickName_3 = (TextView) viewHolder.view3.findViewById(R.id.tv_userNickName);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Cells stay in the holder between binds and are added again below. Removing them first is
        // required because addView throws for a view that already has a parent, and it also drops
        // view3 when a recycled three-cell row is reused for a two-cell row.
        viewHolder.layout_broad.removeAllViews();

        // Rows 0 and 4 start a section and show a title bar with an icon and two strings; every
        // other row must hide it explicitly, since a recycled view may still show a title from an
        // earlier row.
        switch (position) {
            case 0:
                viewHolder.layout_title_square_list.setVisibility(View.VISIBLE);
                viewHolder.imgV_title_icon.setImageResource(R.drawable.guangchang_tuijianzhubo);
                viewHolder.tv_title_zh.setText(context.getResources().getString(R.string.recommend_anchor));
                viewHolder.tv_title_en.setText(context.getResources().getString(R.string.recommend_anchor_en));
                break;
            case 4:
                viewHolder.layout_title_square_list.setVisibility(View.VISIBLE);
                viewHolder.imgV_title_icon.setImageResource(R.drawable.guangchang_remenzhubo);
                viewHolder.tv_title_zh.setText(context.getResources().getString(R.string.hot_anchor));
                viewHolder.tv_title_en.setText(context.getResources().getString(R.string.hot_anchor_en));
                break;
            default:
                viewHolder.layout_title_square_list.setVisibility(View.GONE);
                break;
        }

        // Equal weight 1 on every cell splits the row evenly; the height is the delegate's row
        // height, and padding goes on the left and right.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, 1);
        params.setMargins(padding, 0, padding, 0);
        viewHolder.layout_broad.addView(viewHolder.view1);
        viewHolder.view1.setLayoutParams(params);
        viewHolder.layout_broad.addView(viewHolder.view2);
        viewHolder.view2.setLayoutParams(params);
        // Rows whose cell count is 2 or less attach only view1 and view2.
        if (viewNum > 2) {
            viewHolder.layout_broad.addView(viewHolder.view3);
            viewHolder.view3.setLayoutParams(params);
        }

        // Hands the first cell of row 0 to the delegate, which must then be a SquareActivity or
        // this cast throws ClassCastException.
        if (position == 0) {
            ((SquareActivity) delegate).setItemView(viewHolder.view1);
        }

        LiveUser liveUser = null;

        // Each row reads users from rowStart, after all cells of the earlier rows. When users run
        // out, the remaining cells are made INVISIBLE rather than GONE, so they keep their space
        // and the cell widths stay even.
        int rowStart = 0;
        for (int r = 0; r < position; r++) {
            rowStart += delegate.viewNumAtRow(r);
        }
        // Cell i shows user rowStart + i - 1. getCount only counts a row that has at least one
        // user, so cell 1 always has one and only cells 2 and 3 are ever hidden. For example, 4
        // users in rows of 3 and 3 give row 1 a rowStart of 3, so cell 1 shows user index 3 and
        // cells 2 and 3 are hidden.
        for (int i = 1; i <= viewNum; i++) {
            if (viewNum == 2) {
                if (rowStart + i > userList.size()) {
                    viewHolder.view2.setVisibility(View.INVISIBLE);
                    break;
                }
                // In a two-cell row only cell 2 can run out of users, and view3 is not attached at
                // all.
                liveUser = userList.get(rowStart + i - 1);
            } else {
                if (rowStart + i > userList.size()) {
                    if (i == 3) {
                        viewHolder.view3.setVisibility(View.INVISIBLE);
                    }
                    if (i == 2) {
                        viewHolder.view2.setVisibility(View.INVISIBLE);
                        viewHolder.view3.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                liveUser = userList.get(rowStart + i - 1);
            }

            // Cells 1 to 3 each run the same badge, click, text and poster steps on their own
            // holder fields.
            if (i == 1) {
                // Badge choice: a live status of 1 gives the live label, with its text picked by
                // whether rType is 1; otherwise an open-video value of 1 gives the record
                // background with empty text; anything else hides both the badge and the audience
                // count.
                if (liveUser.getLiveStatus() == 1) {
                    viewHolder.tv_seed_1
                            .setBackgroundResource(R.drawable.live_label_bg);
                    if (liveUser.getrType() == 1) {
                        viewHolder.tv_seed_1.setText("手机直播");
                    } else {
                        viewHolder.tv_seed_1.setText("直播");
                    }
                    viewHolder.tv_seed_1.setVisibility(View.VISIBLE);
                    viewHolder.tv_audience_1.setVisibility(View.VISIBLE);
                } else if(liveUser.getIsOpenVideo() == 1){
                    viewHolder.tv_seed_1.setBackgroundResource(R.drawable.iv_record);
                    viewHolder.tv_seed_1.setText("");
                    viewHolder.tv_seed_1.setVisibility(View.VISIBLE);
                    viewHolder.tv_audience_1.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tv_seed_1.setVisibility(View.GONE);
                    viewHolder.tv_audience_1.setVisibility(View.GONE);
                }

                // A fresh listener on each bind replaces the old one, so a recycled cell opens the
                // user it now shows.
                viewHolder.view1.setOnClickListener(new LivingClick(liveUser));

                viewHolder.tv_audience_1.setText(liveUser.getOnlineNum());
                viewHolder.tv_userNickName_1.setText(liveUser.getNickName());

                // The small poster is preferred and the full poster is used only when the small
                // one is null; either path goes through LiveHelper.getFullUrl.
                if (liveUser.getSmall_poster() != null) {
                    ImageLoader.getInstance().displayImage(
                            LiveHelper.getFullUrl(liveUser.getSmall_poster()),
                            viewHolder.iv_userImg_1, options);
                } else {
                    ImageLoader.getInstance().displayImage(
                            LiveHelper.getFullUrl(liveUser.getPoster()),
                            viewHolder.iv_userImg_1, options);
                }
            } else if (i == 2) {
                // Set back to VISIBLE because a recycled row may have hidden this cell when it
                // showed a shorter run of users.
                viewHolder.view2.setVisibility(View.VISIBLE);
                if (liveUser.getLiveStatus() == 1) {
                    viewHolder.tv_seed_2
                            .setBackgroundResource(R.drawable.live_label_bg);
                    if (liveUser.getrType() == 1) {
                        viewHolder.tv_seed_2.setText("手机直播");
                    } else {
                        viewHolder.tv_seed_2.setText("直播");
                    }
                    viewHolder.tv_seed_2.setVisibility(View.VISIBLE);
                    viewHolder.tv_audience_2.setVisibility(View.VISIBLE);
                } else if (liveUser.getIsOpenVideo() == 1){
                    viewHolder.tv_seed_2.setBackgroundResource(R.drawable.iv_record);
                    viewHolder.tv_seed_2.setText("");
                    viewHolder.tv_seed_2.setVisibility(View.VISIBLE);
                    viewHolder.tv_audience_2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_seed_2.setVisibility(View.GONE);
                    viewHolder.tv_audience_2.setVisibility(View.GONE);
                }

                viewHolder.view2.setOnClickListener(new LivingClick(liveUser));

                viewHolder.tv_audience_2.setText(liveUser.getOnlineNum());
                viewHolder.tv_userNickName_2.setText(liveUser.getNickName());

                if (liveUser.getSmall_poster() != null) {
                    ImageLoader.getInstance().displayImage(
                            LiveHelper.getFullUrl(liveUser.getSmall_poster()),
                            viewHolder.iv_userImg_2, options);
                } else {
                    ImageLoader.getInstance().displayImage(
                            LiveHelper.getFullUrl(liveUser.getPoster()),
                            viewHolder.iv_userImg_2, options);
                }
            } else {
                // Same reset as for view2; view1 needs none since nothing here hides it.
                viewHolder.view3.setVisibility(View.VISIBLE);
                if (liveUser.getLiveStatus() == 1) {
                    viewHolder.tv_seed_3.setBackgroundResource(R.drawable.live_label_bg);
                    if (liveUser.getrType() == 1) {
                        viewHolder.tv_seed_3.setText("手机直播");
                    } else {
                        viewHolder.tv_seed_3.setText("直播");
                    }
                    viewHolder.tv_seed_3.setVisibility(View.VISIBLE);
                    viewHolder.tv_audience_3.setVisibility(View.VISIBLE);
                } else if (liveUser.getIsOpenVideo() == 1){
                    viewHolder.tv_seed_3.setBackgroundResource(R.drawable.iv_record);
                    viewHolder.tv_seed_3.setText("");
                    viewHolder.tv_seed_3.setVisibility(View.VISIBLE);
                    viewHolder.tv_audience_3.setVisibility(View.VISIBLE);
                }  else {
                    viewHolder.tv_seed_3.setVisibility(View.GONE);
                    viewHolder.tv_audience_3.setVisibility(View.GONE);
                }

                viewHolder.view3.setOnClickListener(new LivingClick(liveUser));

                viewHolder.tv_audience_3.setText(liveUser.getOnlineNum());
                viewHolder.tv_userNickName_3.setText(liveUser.getNickName());

                if (liveUser.getSmall_poster() != null) {
                    ImageLoader.getInstance().displayImage(
                            LiveHelper.getFullUrl(liveUser.getSmall_poster()),
                            viewHolder.iv_userImg_3, options);
                } else {
                    ImageLoader.getInstance().displayImage(
                            LiveHelper.getFullUrl(liveUser.getPoster()),
                            viewHolder.iv_userImg_3, options);
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the section title views and the three cell views with their children; the cells are
     * detached and re-added to layout_broad on each bind rather than rebuilt.
     */
    private static class ViewHolder {
        ImageView imgV_title_icon;
        TextView tv_title_zh, tv_title_en;

        View view1;
        ImageView iv_userImg_1;
        TextView tv_seed_1;
        TextView tv_audience_1;
        TextView tv_userNickName_1;

        View view2;
        ImageView iv_userImg_2;
        TextView tv_seed_2;
        TextView tv_audience_2;
        TextView tv_userNickName_2;

        View view3;
        ImageView iv_userImg_3;
        TextView tv_seed_3;
        TextView tv_audience_3;
        TextView tv_userNickName_3;
        LinearLayout layout_broad, layout_title_square_list;
    }

    /**
     * Swaps in a new list by reference and redraws; getCount and getView both read it, so the row
     * count follows the new size.
     */
    public void setUserList(List<LiveUser> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    /**
     * 跳转到直播间
     */
    private void jumpLivingRoom(final String uid) {

        // Posts the uid to the room-info endpoint; navigation happens only when the reply's code
        // is 0, so any other code leaves the screen unchanged.
        RequestParams param = new RequestParams();
        param.put("uid", uid);
        HttpUtils.postJson(NetWorkInfo.GET_PHONE_LIVE_ROOMINFO, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        int rType = data.getInt("rType");
                        // Both screens receive the uid under the key "uid", one through a Bundle
                        // and the other as a direct extra.
                        if (rType == 1) {
                            Intent intent = new Intent(context, PhoneAudienceRoomActivity.class);
                            Bundle b = new Bundle();
                            b.putString("uid", uid);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        } else {
                            // 启动显示直播视频的界面
                            Intent intent = new Intent(context, LiveActivity.class);
                            intent.putExtra("uid", uid);
                            context.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped code, data or rType field lands here, so the tap ends
                    // with a printed stack trace and no screen change.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置每个view的点击事件(跳转到视频界面)
     */
    class LivingClick implements View.OnClickListener {
        /**
         * The user captured when the cell was bound; only its uid is read on tap.
         */
        LiveUser liveuser;

        public LivingClick(LiveUser liveuser) {
            this.liveuser = liveuser;
        }

        /**
         * Opens the anchor's room by its type (jumpLivingRoom: 1 the phone room, else LiveActivity).
         */
        @Override
        public void onClick(View v) {
            jumpLivingRoom(liveuser.getUid());
        }
    }
}
