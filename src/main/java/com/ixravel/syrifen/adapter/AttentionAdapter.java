/*
 * Shows the accounts the user follows, each row with an avatar, a live or recorded-video badge, a
 * VIP badge, level icons, nickname, signature and a delete control. A tap on the delete text
 * passes the row's position to an optional listener set through setOnRightItemClickListener.
 * remove and clear edit the caller's list in place and call notifyDataSetChanged so the list
 * redraws. getView reuses rows through a holder kept in the view tag.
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

/**   
 * 我的关注
 */
public class AttentionAdapter extends BaseAdapter {

    private int LIVE_STATE = 0;

    /** Context */
    private Context context;
    
    private LiveHelper methodTools;

    private List<UserModel> listAttentionModels;

    /**
     * Stays null until a listener is registered, and taps on the delete text do nothing while it
     * is null.
     */
    private onRightItemClickListener mListener = null;

    // 设置回调监听
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the caller's list by reference, so remove, clear, getDataList and getView all work on
     * that same list.
     */
    public AttentionAdapter(Context context, List<UserModel> listAttentionModels) {
        super();
        this.context = context;
        this.listAttentionModels = listAttentionModels;
        this.methodTools = new LiveHelper();
    }

    /**
     * A position outside the list throws from List.remove before any refresh happens.
     */
    public void remove(int position) {
        listAttentionModels.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        listAttentionModels.clear();
        notifyDataSetChanged();
    }

    public List<UserModel> getDataList() {
        return listAttentionModels;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return listAttentionModels.size();
    }

    @Override
    public Object getItem(int position) {
        return listAttentionModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A non-null root makes inflate attach the layout to that new LinearLayout and return
            // it, so convertView is the wrapper and the lookups below search its children.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.attention_item, new LinearLayout(context));

            viewHolder.btn_live_label = (TextView) convertView.findViewById(R.id.btn_live_label);
            viewHolder.iv_personal_img = (CircleImageView) convertView
                    .findViewById(R.id.iv_personal_img);
            viewHolder.iv_vip_label = (ImageView) convertView.findViewById(R.id.iv_vip_label);
            viewHolder.tv_attention_nickname = (TextView) convertView
                    .findViewById(R.id.tv_attention_nickname);
            viewHolder.layout_level_icon = (LinearLayout) convertView
            		.findViewById(R.id.layout_level_icon);
            viewHolder.tv_attention_dynamic_content = (TextView) convertView
                    .findViewById(R.id.tv_attention_dynamic_content);
            viewHolder.deleteText = (TextView) convertView.findViewById(R.id.deleteText);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The click handler is replaced on every bind, not only when the row is created, so a
        // recycled row reports the position it is showing now and not the one it was first built
        // for.
        viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);
                }
            }
        });

        UserModel user = listAttentionModels.get(position);
        // Badge rules: a living user gets the live label. Otherwise isOpenVideo equal to 1 shows
        // the record drawable with no text, and any other value hides the badge. For example, a
        // living user whose isOpenVideo is 1 still shows "直播".
        if (user.isLiving()) {
        	viewHolder.btn_live_label.setVisibility(View.VISIBLE);
        	viewHolder.btn_live_label.setBackgroundResource(R.drawable.live_label_bg);
        	viewHolder.btn_live_label.setText("直播");
        } else {
        	if (user.getIsOpenVideo() == 1) {
                viewHolder.btn_live_label.setVisibility(View.VISIBLE);
                viewHolder.btn_live_label.setBackgroundResource(R.drawable.iv_record);
                // The text is cleared because a recycled row may still read "直播" from a living
                // user.
                viewHolder.btn_live_label.setText("");
            } else {
            	viewHolder.btn_live_label.setVisibility(View.GONE);
            }
        }
        
        ImageLoader.getInstance().displayImage(
                LiveHelper.getFullUrl(listAttentionModels.get(position).getAvatar()),
                viewHolder.iv_personal_img, ImageOptions.defaultOptions);
        // 设置vip标签和等级标签
        viewHolder.iv_vip_label.setImageResource(LiveHelper.getVipBadgeResId(user.getVipLevel()));
        // addIconViews appends icons, so the recycled row's old icons must be removed first or
        // they would pile up.
        viewHolder.layout_level_icon.removeAllViews();
        LiveHelper.addIconViews(context, viewHolder.layout_level_icon, user.getAnchorLevel(),
        		user.getRicherLevel(), user.getFansLevel());
        viewHolder.tv_attention_nickname.setText(user.getNickName());
        viewHolder.tv_attention_dynamic_content.setText(user.getSignature());
        return convertView;
    }

    private static class ViewHolder {
        TextView btn_live_label;
        CircleImageView iv_personal_img;
        ImageView iv_vip_label;
        TextView tv_attention_nickname;
        LinearLayout layout_level_icon;
        TextView tv_attention_dynamic_content;
        TextView deleteText;
    }

    public interface onRightItemClickListener {
        /**
         * position is the adapter position that was captured when the row was last bound.
         */
        void onRightItemClick(View v, int position);
    }

}
