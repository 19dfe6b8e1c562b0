/*
 * Caches one audience row's avatar, level label and VIP icon views. It turns a click on the row
 * into a call on the owning adapter's current item-click listener.
 */
package com.ixravel.syrifen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.syrifen.view.CircleImageView;

public class AudienceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public CircleImageView avatarView;
    public ImageView vipIcon;
    public TextView levelText;
    final AudienceListAdapter owner;
    public AudienceViewHolder(AudienceListAdapter owner, View view) {
        super(view);
        this.owner = owner;
        this.avatarView = (CircleImageView) view.findViewById(R.id.iia_avatar);
        this.levelText = (TextView) view.findViewById(R.id.fortuna_level_text);
        this.vipIcon = (ImageView) view.findViewById(R.id.fortuna_level_vip);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            // getAdapterPosition gives the row's position at click time, so inserts or removals
            // made after binding are accounted for.
            owner.clickListener.onItemClick(v, this.getAdapterPosition());
        }
    }
}
