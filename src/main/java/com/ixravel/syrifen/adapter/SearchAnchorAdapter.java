/*
 * Binds found users to list rows, each row showing an avatar, a live or video badge, a nickname
 * and a UID line. Rows are recycled through a ViewHolder stored as the view's tag. Each bind
 * rewrites every shown field from the UserModel at that position, so a reused row carries nothing
 * over from the user it showed before.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.List;

/*
 * 显示搜索到的主播
 */
public class SearchAnchorAdapter extends BaseAdapter {

    private Context context;
    private List<UserModel> userModels;

    public SearchAnchorAdapter(Context context, List<UserModel> userModels) {
        this.context = context;
        this.userModels = userModels;
    }

    @Override
    public int getCount() {
        // The row count follows the passed list, which the adapter holds by reference rather than
        // copying.
        return userModels.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing a new LinearLayout as root returns that wrapper, with the item layout
            // attached inside it, as the row.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.search_anchor_list_value_item,
                    new LinearLayout(context));
            viewHolder.iv_personal_img = (CircleImageView) convertView
                    .findViewById(R.id.imgev_user);
            viewHolder.btn_live_label = (TextView) convertView
                    .findViewById(R.id.btn_live_label);
            viewHolder.textv_anchor_nickname = (TextView) convertView
                    .findViewById(R.id.textv_anchor_nickname);
            viewHolder.textv_anchor_roomId = (TextView) convertView
                    .findViewById(R.id.textv_anchor_roomId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each bind reads the UserModel at this position from the list.
        UserModel userModel = userModels.get(position);
        // 个人图片
        String avatar = userModel.getAvatar();
        ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(avatar),
                viewHolder.iv_personal_img, ImageOptions.defaultOptions);
        // 设置显示直播
        if(userModel.getLiveStatus() == 1) {
            // A live status of 1 takes priority over an open video. It shows the label with the
            // live background and text. Otherwise isOpenVideo 1 shows only the record image with
            // empty text, and any other case hides the label.
            viewHolder.btn_live_label.setVisibility(View.VISIBLE);
            viewHolder.btn_live_label.setBackgroundResource(R.drawable.live_label_bg);
            viewHolder.btn_live_label.setText("直播");
        } else if (userModel.getIsOpenVideo() == 1) {
            viewHolder.btn_live_label.setVisibility(View.VISIBLE);
            viewHolder.btn_live_label.setBackgroundResource(R.drawable.iv_record);
            viewHolder.btn_live_label.setText("");
        } else {
            viewHolder.btn_live_label.setVisibility(View.GONE);
        }
        // 昵称
        String anchorNickName = userModel.getNickName();
        viewHolder.textv_anchor_nickname.setText(anchorNickName);
        userModel.getRoomId();
        // 用户UID
        String uid = userModel.getUid();
        viewHolder.textv_anchor_roomId.setVisibility(View.VISIBLE);
        // The bottom line shows the uid with a "UID:" prefix, so uid 1024 is shown as "UID:1024".
        viewHolder.textv_anchor_roomId.setText("UID:" + uid);
        return convertView;
    }

    class ViewHolder {
        ImageView imagev_clear;
        CircleImageView iv_personal_img;
        TextView btn_live_label, textv_anchor_nickname, textv_anchor_roomId;
    }

}
