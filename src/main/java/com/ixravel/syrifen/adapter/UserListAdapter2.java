/*
 * Binds user models to rows showing avatar, VIP badge, level icons, nickname, signature and a
 * follow badge, and sends follow or unfollow requests from that badge. Each bind attaches a
 * FollowClickListener2 holding the row's fans flag and position; it calls follow or unfollow,
 * which check the network, open a progress dialog and post uid and roomId to the matching URL. The
 * response handlers then read users, context, messageHelper and progressHelper directly to update
 * the model, refresh the list and dismiss the dialog. Positions are fixed when the request is
 * sent, so reordering users before the reply arrives would update another row.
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
import com.syrifen.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter2  extends BaseAdapter{
	Context context;
	List<UserModel> users;
	private List<Boolean> checkedStates = new ArrayList<Boolean>();
	/**
	 * Set to true by FollowResponseHandler after a successful follow.
	 */
	boolean followChanged;
	
	private LiveHelper uiHelper;	
	ErrorMessages messageHelper;
	/**
	 * Shared with the response handlers, which dismiss the dialog that follow and unfollow open.
	 */
	DialogFactory progressHelper;
	private AdapterListener requestCallback = null;
	public UserListAdapter2(Context context, List<UserModel> users) {
		this.context = context;
		this.users = users;
		uiHelper = new LiveHelper();
		messageHelper = new ErrorMessages();
		progressHelper = new DialogFactory(context);
		for (int i = 0; i < users.size(); i++) {
			checkedStates.add(false);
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
	public boolean isEnabled(int position) {
		return true;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatRowHolder holder;
		if (convertView == null) {
			holder = new ChatRowHolder();
			// With a non-null root, this inflate overload attaches the layout to the new
			// LinearLayout and returns that LinearLayout, so convertView wraps the item layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.impfav_item, new LinearLayout(context));
			holder.nameView = (TextView) convertView.findViewById(R.id.item_title);
			holder.avatarView = (CircleImageView)convertView.findViewById(R.id.item_avatar);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.countView = (TextView) convertView.findViewById(R.id.item_count);
			holder.container = (LinearLayout)convertView.findViewById(R.id.item_iconlevel);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
			holder.badgeView = (ImageView)convertView.findViewById(R.id.item_group);
			convertView.setTag(holder);
		} else {
			holder = (ChatRowHolder) convertView.getTag();
		}
		// True when the user is already followed; it picks the badge icon and makes a click
		// unfollow.
		boolean fans = users.get(position).isFans();
		// The item_title view is shown only for users who are living.
		if(users.get(position).isLiving()){
			holder.nameView.setVisibility(View.VISIBLE);
		}else{
			holder.nameView.setVisibility(View.GONE);
		}
		if(fans){
			holder.badgeView.setImageResource(R.drawable.admin_ztxr_guanzhu);
		}else{
			holder.badgeView.setImageResource(R.drawable.admin_ztxr_jia);
		}
		ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(users.get(position).getAvatar()), holder.avatarView,LiveHelper.imageOptions);
		
		holder.levelIcon.setImageResource(uiHelper.getVipBadgeResId(users.get(position).getVipLevel()));
		holder.countView.setText(users.get(position).getNickName());
		// Cleared before adding level icons so a recycled row does not keep the previous user's
		// icons.
		holder.container.removeAllViews();
		LiveHelper.addIconViews(context, holder.container, users.get(position).getAnchorLevel(), users.get(position).getRicherLevel(), users.get(position).getFansLevel());
		// Rebuilt on each bind so the listener carries this row's current fans flag and position.
		holder.badgeView.setOnClickListener(new FollowClickListener2(this, fans, position));
		holder.timeView.setText(users.get(position).getSignature());
		return convertView;
	}
	final void follow(int position) {
		// Offline, a centered toast is shown and no dialog or request is started.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast toast = Toast.makeText(context, context.getResources().getString(R.string.prompt_network_failed), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Dismissed by FollowResponseHandler on success, failure or a parse error.
			progressHelper.showProgressDialog(true);
			RequestParams params = new RequestParams();
			params.put("uid", users.get(position).getUid());
			params.put("roomId", users.get(position).getRoomId());
			// The session id is sent as a PHPSESSID query parameter built from
			// LiveRoomState.streamName.
			HttpUtils.postJson(ApiUrls.followUrl+"?PHPSESSID=" +LiveRoomState.streamName, params, new FollowResponseHandler(this, position));
		}
	}
	/**
	 * Same steps as follow, but posts to the unfollow URL and hands the reply to
	 * UnfollowResponseHandler.
	 */
	final void unfollow(int position){
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast toast = Toast.makeText(context, context.getResources().getString(R.string.prompt_network_failed), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			progressHelper.showProgressDialog(true);
			RequestParams params = new RequestParams();
			params.put("uid", users.get(position).getUid());
			params.put("roomId", users.get(position).getRoomId());
			HttpUtils.postJson(ApiUrls.unfollowUrl+"?PHPSESSID=" +LiveRoomState.streamName, params, new UnfollowResponseHandler(this, position));
		}
		
	}

}
