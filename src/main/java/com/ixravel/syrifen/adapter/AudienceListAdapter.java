/*
 * Feeds a RecyclerView of audience entries, each row an avatar plus a label with the user's richer
 * level, whose background and shadow mark the user's role or level. onCreateViewHolder inflates
 * the row and wraps it in an AudienceViewHolder that holds this adapter, and onBindViewHolder
 * hands off to bindAudience. The click listener sits in a package-visible field that the holder
 * reads at click time, so setOnItemClickListener also takes effect for rows already on screen.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.audience.Audience;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.List;

public class AudienceListAdapter extends RecyclerView.Adapter {


    /**
     * Held by reference, not copied, and it must be non-null because getItemCount and bindAudience
     * use it directly.
     */
    private List<Audience> audiences;
    OnItemClickListener clickListener;
    private Context context;

    public AudienceListAdapter(Context ctx, List<Audience> newAudiences) {
        this(ctx, newAudiences, null);
    }

    /**
     * The listener may be null, and then the holder ignores clicks.
     */
    public AudienceListAdapter(Context ctx, List<Audience> newAudiences, OnItemClickListener listener) {
        context = ctx;
        audiences = newAudiences;
        clickListener = listener;

    }

    // item count
    @Override
    public int getItemCount() {
        return audiences.size();
    }

    // creates the view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AudienceViewHolder holder = createAudienceHolder(parent, viewType);
        return holder;
    }

    // binds the view holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAudience((AudienceViewHolder) holder, position);
    }

    public void bindAudience(AudienceViewHolder holder, int position) {
        Audience audience = this.audiences.get(position);
        ChatUser user = audience.getUserdata();
        ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(user.getAvatar()),
                holder.avatarView, LiveHelper.imageOptions);
        // manageType 1 takes precedence over level. Otherwise levels 2 and 3 get their own border
        // and shadow, and every other level gets the default. For example, a non-admin with level
        // 3 gets border 7 with the red shadow.
        if (user.getManageType() == 1) {
            holder.levelText.setBackgroundResource(R.drawable.ic_audience_item_border_5);
            holder.levelText.setShadowLayer(1f, 3, 3, context.getResources().getColor(R.color.black_transparent30));
        } else if (user.level == 2) {
            holder.levelText.setBackgroundResource(R.drawable.ic_audience_item_border_6);
            holder.levelText.setShadowLayer(1f, 3, 3, context.getResources().getColor(R.color.blue_transparent30));
        } else if (user.level == 3) {
            holder.levelText
                    .setBackgroundResource(R.drawable.ic_audience_item_border_7);
            holder.levelText.setShadowLayer(1f, 3, 3, context.getResources().getColor(R.color.red_transparent30));
        } else {
            holder.levelText.setBackgroundResource(R.drawable.ic_audience_item_border);
            holder.levelText.setShadowLayer(1f, 3, 3, context.getResources().getColor(R.color.blue_active_transparent30));
        }
        holder.levelText.setText(user.getRicherLevel()
                + "");
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setAudiences(List<Audience> newAudiences) {
        System.out.println("setListData");
        // Replaced by reference, so the caller must not change the list later without calling this
        // again.
        audiences = newAudiences;
        // refresh the list
        notifyDataSetChanged();
    }

    // item id
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public AudienceViewHolder createAudienceHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audience_list, parent, false);
        AudienceViewHolder holder = new AudienceViewHolder(this, view);
        return holder;
    }

    public Audience getAudience(int position) {
        // Explicit bounds check: position -1, or position 3 for a 3-item list, throws
        // ArrayIndexOutOfBoundsException carrying the position.
        if ((position < 0) || (position >= audiences.size())) {

            throw new ArrayIndexOutOfBoundsException(position);
        }

        return audiences.get(position);
    }


}
