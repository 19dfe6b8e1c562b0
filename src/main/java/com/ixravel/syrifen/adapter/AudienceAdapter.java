/*
 * Binds audience entries to RecyclerView items that show each user's avatar and a level badge.
 * onCreateViewHolder inflates the item layout, and the holder finds its views and makes itself the
 * click handler. onBindViewHolder loads the avatar and picks the badge style. A click sends the
 * holder's position to the current MyItemClickListener, which may be null or replaced later.
 * setListData swaps in a whole new list and refreshes.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.audience.Audience;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.List;

/**   
 * 观众
 */
public class AudienceAdapter extends RecyclerView.Adapter<AudienceAdapter.MViewHolder> {

    /**
     * May be null, and the holder checks it on every click, so a listener set after the holders
     * exist still takes effect.
     */
    private MyItemClickListener mClickListener;
    private List<Audience> listData;
    private Context context;

    public AudienceAdapter(Context context, List<Audience> mList,
            MyItemClickListener mClickListener) {
        this.context = context;
        this.listData = mList;
        this.mClickListener = mClickListener;
    }

    public AudienceAdapter(Context context, List<Audience> mList) {
        this(context, mList, null);
    }

    public void setListData(List<Audience> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public class MViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public CircleImageView img;
        public TextView level;
        public ImageView manager;

        /**
         * The click handler is registered once per holder, and the position is read when the click
         * happens, so a recycled holder reports its current row.
         */
        public MViewHolder(View view) {
            super(view);
            img = (CircleImageView) view.findViewById(R.id.iv_user_img);
            level = (TextView) view.findViewById(R.id.iv_user_level);
            manager = (ImageView) view.findViewById(R.id.iv_user_manage);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                mClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * 获得当前位置的数据，位置不能越过当前的数组长度列表
     */
    public Audience getItemData(int location) {
        // Returns an entry only for 0 <= location < size. With three entries, location 3 throws
        // ArrayIndexOutOfBoundsException(3) instead of the exception List.get would raise.
        if (location >= 0 && location < listData.size()) {
            return listData.get(location);
        } else {
            throw new ArrayIndexOutOfBoundsException(location);
        }
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, int position) {
        // Each Audience must carry non-null user data, because the avatar and badge are read from
        // it directly.
        ChatUser chatUser = listData.get(position).getUserdata();
        ImageLoader.getInstance().displayImage(
                LiveHelper.getFullUrl(chatUser.getAvatar()),
                holder.img, ImageOptions.defaultOptions);
        // The badge style is chosen in order: anchor first, then manageType 1, then level 2 or
        // more, else the default style. An anchor whose manageType is 1 still gets style 1. Every
        // branch shows the richer level and sets both the background and the shadow colour, so a
        // recycled holder keeps nothing from its previous style.
        if (chatUser.isAnchor()) {
            holder.level.setText(chatUser.getRicherLevel() + "");
            holder.level.setBackgroundResource(R.drawable.audience_level_1);
            holder.level.setShadowLayer(1, 3, 3,
                    context.getResources().getColor(R.color.audience_level_1));
        } else if (chatUser.getManageType() == 1) {
            holder.level.setText(chatUser.getRicherLevel() + "");
            holder.level.setBackgroundResource(R.drawable.audience_level_2);
            holder.level.setShadowLayer(1, 3, 3,
                    context.getResources().getColor(R.color.audience_level_2));
        } else if (chatUser.level >= 2) {
            System.out.println("chatUser.level:" + chatUser.level);
            holder.level.setText(chatUser.getRicherLevel() + "");
            holder.level.setBackgroundResource(R.drawable.audience_level_3);
            holder.level.setShadowLayer(1, 3, 3,
                    context.getResources().getColor(R.color.audience_level_3));
        } else {
            holder.level.setText(chatUser.getRicherLevel() + "");
            holder.level.setBackgroundResource(R.drawable.audience_level_4);
            holder.level.setShadowLayer(1, 3, 3,
                    context.getResources().getColor(R.color.audience_level_4));
        }
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself, and parent only
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(
                R.layout.audience_item, parent, false);
        MViewHolder holder = new MViewHolder(view);
        return holder;
    }
}
