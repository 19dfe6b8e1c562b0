/*
 * Lists users with an avatar, a nickname and a follow/unfollow button, and drives the follow
 * toggle for each row. A button click goes FollowClickListener → checkFollow → CheckFollowHandler,
 * which then calls follow or unfollow. Their handlers update followStates and call
 * notifyDataSetChanged, so the row is redrawn with the new label and icon. The helper classes in
 * this package read the package-private fields directly, so those fields are state shared between
 * the adapter and its handlers.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.syrifen.view.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.List;

public class FollowUserAdapter extends BaseAdapter {
	Context context;
	List<UserModel> users;
	ErrorMessages notifier;
	/**
	 * Follow state of the user toggled most recently. CheckFollowHandler, FollowHandler and
	 * UnfollowHandler write it; getView does not read it.
	 */
	boolean following;
	/**
	 * Per-row follow flags indexed like users; getView reads them to choose the button text and
	 * icon.
	 */
	List<Boolean> followStates = new ArrayList<Boolean>();
	DialogFactory progressDialog;
	public FollowUserAdapter(Context context, List<UserModel> users) {
		super();
		this.context = context;
		this.users = users;
		notifier = new ErrorMessages();
		progressDialog = new DialogFactory(context);
		// One false entry per user present at construction. The list is not resized later, so
		// every row that getView draws needs an entry created here.
		for(int i=0;i<users.size();i++){
			followStates.add(false);
		}
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new FollowViewHolder();
			// With a new LinearLayout as root, inflate attaches the item to it and returns that
			// wrapper. The wrapper becomes the row, and findViewById still finds the item's
			// children.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.question_history_listitem, new LinearLayout(
							context));
			viewHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.historyItem_avatar);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.historyItem_name);
			viewHolder.followButton = (DrawableCenterTextView) convertView
					.findViewById(R.id.follow_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FollowViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				LiveHelper.getFullUrl(users.get(position).getAvatar()),
				viewHolder.avatarView, LiveHelper.imageOptions);
		viewHolder.nameView.setText(users.get(position).getNickName());
		// The label and icon are set on every bind, because a recycled row may still show another
		// user's state.
		if(followStates.get(position)){
			viewHolder.followButton.setText(context.getResources().getString(R.string.unfollow));
			viewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(R.drawable.unfollow_icon), null, null, null);
		}else{
			viewHolder.followButton.setText(context.getResources().getString(R.string.follow));
			viewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(R.drawable.follow_logo), null, null, null);
		}
		// New listeners are attached on each bind so that a recycled row's clicks refer to its
		// current position.
		viewHolder.avatarView.setOnClickListener(new AvatarClickListener(this,position));
		viewHolder.followButton.setOnClickListener(new FollowClickListener(this,position));
		return convertView;
	}
	
	final void checkFollow(String uid, String roomId, final int position) {
		// Without a network, only a centered short toast is shown, and no request or handler runs.
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			// The GET carries uid as a parameter. The session is appended as a PHPSESSID query
			// parameter taken from LiveRoomState.streamName.
			String checkFollowPath = ApiUrls.checkFollowUrl + "?PHPSESSID="
					+ LiveRoomState.streamName;
			HttpUtils.getJson(checkFollowPath, params,
					new CheckFollowHandler(this, uid, roomId, position));
		} else {
			Toast sendTips = Toast.makeText(context, context.getResources()
					.getString(R.string.check_network), Toast.LENGTH_SHORT);
			sendTips.setGravity(Gravity.CENTER, 0, 0);
			sendTips.show();
		}
	}
	
	/**
	 * Posts uid and roomId to the follow endpoint with the same PHPSESSID query parameter;
	 * FollowHandler applies the reply to the given row.
	 */
	final void follow(String uid, String roomId, final int position) {
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("roomId", roomId);
			String checkFollowPath = ApiUrls.followUrl + "?PHPSESSID="
					+ LiveRoomState.streamName;
			HttpUtils.postJson(checkFollowPath, params,
					new FollowHandler(this,position));
		} else {
			Toast sendTips = Toast.makeText(context, context.getResources()
					.getString(R.string.check_network), Toast.LENGTH_SHORT);
			sendTips.setGravity(Gravity.CENTER, 0, 0);
			sendTips.show();
		}
	}

	/**
	 * Same shape as follow but against the unfollow endpoint; UnfollowHandler clears the row's
	 * flag on success.
	 */
	final void unfollow(String uid, String roomId, final int position) {
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("roomId", roomId);
			String checkFollowPath = ApiUrls.unfollowUrl + "?PHPSESSID="
					+ LiveRoomState.streamName;
			HttpUtils.postJson(checkFollowPath, params,
					new UnfollowHandler(this,position));
		} else {
			Toast sendTips = Toast.makeText(context, context.getResources()
					.getString(R.string.check_network), Toast.LENGTH_SHORT);
			sendTips.setGravity(Gravity.CENTER, 0, 0);
			sendTips.show();
		}
	}
}
