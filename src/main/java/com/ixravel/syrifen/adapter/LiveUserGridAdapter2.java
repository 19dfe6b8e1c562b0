/*
 * Feeds a list with rows of two live-user cards, reusing one container per recycled row that holds
 * a left and a right card inflated once. getView sizes both cards, re-adds them to the row, fills
 * them from users at position*2 and position*2+1, and hides the right card when the last row has
 * one user. Each card gets a listener that enters that user's room.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.List;

public class LiveUserGridAdapter2 extends BaseAdapter{
	Context context;
	List<LiveUser> users;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	int itemMargin;
	LinearLayout.LayoutParams itemParams;
	LayoutInflater inflater;
	public LiveUserGridAdapter2(Context context, List<LiveUser> users, ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		this.users = users;
		this.imageLoader = imageLoader;
		this.displayOptions = options;
		this.inflater = LayoutInflater.from(context);
		// A pixel size used as the left and right margin of each card and in the card height
		// formula.
		itemMargin = context.getResources().getDimensionPixelSize(R.dimen.dim7);
	}
	
	@Override
	public int getCount() {
		// two users per row
		int count  = users.size()/2 +(users.size()%2);
		// Rounds up: 5 users give 5/2 + 5%2 = 2 + 1 = 3 rows; an empty list gives 0 rows.
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A row holds two users, so no single item is returned; callers get null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Subtracts six margins from LiveRoomState.liveDuration and takes 3/8 of the rest,
		// multiplying first so integer division loses less; with 1080 and a 14 px margin, (1080 -
		// 84) * 3 / 8 = 373.
		int itemHeight = (LiveRoomState.liveDuration-itemMargin*6)*3/8;
		LiveUserViewHolder holder;
		// Cards are inflated without a parent here and are attached to the row further down on
		// every bind.
		if (convertView == null) {
			holder = new LiveUserViewHolder();
			convertView = inflater.inflate(R.layout.live_user_container, null);
			holder.row = (LinearLayout)convertView.findViewById(R.id.row_container);
			holder.leftCard = inflater.inflate(R.layout.live_user_item, null);
			holder.leftAvatar = (ImageView)holder.leftCard.findViewById(R.id.avatar);
			holder.leftLiveTag = (TextView)holder.leftCard.findViewById(R.id.live_tag);
			holder.leftOnlineNum = (TextView)holder.leftCard.findViewById(R.id.live_duration);
			holder.leftNickName = (TextView)holder.leftCard.findViewById(R.id.nick_name);	
			
			holder.rightCard = inflater.inflate(R.layout.live_user_item, null);
			holder.rightAvatar = (ImageView)holder.rightCard.findViewById(R.id.avatar);
			holder.rightLiveTag = (TextView)holder.rightCard.findViewById(R.id.live_tag);
			holder.rightOnlineNum = (TextView)holder.rightCard.findViewById(R.id.live_duration);
			holder.rightNickName = (TextView)holder.rightCard.findViewById(R.id.nick_name);	
			convertView.setTag(holder);
		} else {
			holder = (LiveUserViewHolder)convertView.getTag();
		}
		// Width MATCH_PARENT with equal weight 1 gives both cards the same share of the row.
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight, 1);
		itemParams.setMargins(itemMargin, 0, itemMargin, 0);
		// Clearing first lets both cards be added again on each bind, since adding a view that
		// already has a parent throws IllegalStateException.
		holder.row.removeAllViews();
		holder.row.addView(holder.leftCard);
		holder.leftCard.setLayoutParams(itemParams);
		holder.row.addView(holder.rightCard);
		holder.rightCard.setLayoutParams(itemParams);
		for(int i=0;i<2;i++){
			// Only the right slot can run past the end, when the user count is odd: with 5 users,
			// row 2 has index 4 on the left and index 5 missing; INVISIBLE keeps its space so the
			// left card keeps half the width.
			if(position*2+i>=users.size()){
				holder.rightCard.setVisibility(View.INVISIBLE);
				break;
			}
			LiveUser user = users.get(position*2+i);
			if(i==0){
				// Live status 1 shows the live label; otherwise an open video shows the replay
				// label with no text; otherwise tag and online count are hidden. Each branch sets
				// visibility because recycled rows keep the previous user's state.
				if(user.getLiveStatus()==1){
					holder.leftLiveTag.setBackgroundResource(R.drawable.label_live_play);
					holder.leftLiveTag.setText("直播");
					holder.leftLiveTag.setVisibility(View.VISIBLE);
					holder.leftOnlineNum.setVisibility(View.VISIBLE);
				}else{
					if(user.getIsOpenVideo()==1){
						holder.leftLiveTag.setBackgroundResource(R.drawable.label_replay);
						holder.leftLiveTag.setText("");
						holder.leftLiveTag.setVisibility(View.VISIBLE);
						holder.leftOnlineNum.setVisibility(View.VISIBLE);
					}else{
						holder.leftLiveTag.setVisibility(View.GONE);
						holder.leftOnlineNum.setVisibility(View.GONE);
					}
				}
				// A new listener per bind replaces the recycled one, so the card opens the user
				// now shown.
				holder.leftCard.setOnClickListener(new LiveUserClickListener(this, user));
				holder.leftOnlineNum.setText(user.getOnlineNum());
				holder.leftNickName.setText(user.getNickName());
				// Prefers the small poster and falls back to the full poster when it is null.
				if(user.getSmall_poster()!=null){
					ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(user.getSmall_poster()), holder.leftAvatar,displayOptions);
				}else{
					ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(user.getPoster()), holder.leftAvatar,displayOptions);
				}
			}else if(i==1){
				// A recycled row may have had its right card hidden for a shorter last row, so it
				// is shown again here.
				holder.rightCard.setVisibility(View.VISIBLE);
				if(user.getLiveStatus()==1){
					holder.rightLiveTag.setBackgroundResource(R.drawable.label_live_play);
					holder.rightLiveTag.setText("直播");
					holder.rightLiveTag.setVisibility(View.VISIBLE);
					holder.rightOnlineNum.setVisibility(View.VISIBLE);
				}else{
					if(user.getIsOpenVideo()==1){
						holder.rightLiveTag.setBackgroundResource(R.drawable.label_replay);
						holder.rightLiveTag.setText("");
						holder.rightLiveTag.setVisibility(View.VISIBLE);
						holder.rightOnlineNum.setVisibility(View.VISIBLE);
					}else{
						holder.rightLiveTag.setVisibility(View.GONE);
						holder.rightOnlineNum.setVisibility(View.GONE);
					}
				}
				holder.rightCard.setOnClickListener(new LiveUserClickListener(this, user));
				holder.rightOnlineNum.setText(user.getOnlineNum());
				holder.rightNickName.setText(user.getNickName());
				if(user.getSmall_poster()!=null){
					ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(user.getSmall_poster()), holder.rightAvatar,displayOptions);
				}else{
					ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(user.getPoster()), holder.rightAvatar,displayOptions);
				}
			}
		}
		
		return convertView;
	}
}
