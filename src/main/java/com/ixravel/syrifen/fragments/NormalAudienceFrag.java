/*
 * Holds the audience list of a live room. When its view is created it requests the list from the
 * audience endpoint, then keeps two in-memory lists current as chat events arrive: one for ids
 * starting with robot and one for everyone else. Other code queries these lists to check whether a
 * user is present and to copy level, badge, platform and group into chat entries and user data.
 * Arguments are put in the Bundle by newInstance and read back in onCreate; the family image
 * travels as a Bitmap because a Drawable is not Parcelable.
 */
package com.ixravel.syrifen.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.AdminUserAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.AdminUser;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.syrifen.view.LoadListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NormalAudienceFrag extends Fragment
{

	Gson gson;
	PtrClassicFrameLayout refreshLayout;
	LoadListView listView;
	LayoutInflater inflater;
	AdminUserAdapter adapter;
	ArrayList<AdminUser> adminUsers;
	String anchorId;
	String token;
	String roomId;
	TextView headerText;
	Context context;
	View rootView;
	Drawable familyDrawable;
	int count;
	/**
	 * This value is copied into the list view in initViews, so changing it after onCreateView does
	 * not reach the list.
	 */
	public int pageSize = 50;
	/**
	 * Robot entries are kept apart from adminUsers, and unlike that list this one exists from
	 * construction.
	 */
	List<AdminUser> robotUsers = new ArrayList<AdminUser>();

	public static NormalAudienceFrag newInstance(String anchorId, String token, String roomId, Drawable familyDrawable)
	{

		NormalAudienceFrag f = new NormalAudienceFrag();
		Bundle args = new Bundle();
		args.putString("anchorId", anchorId);
		args.putString("token", token);
		args.putString("roomId", roomId);
		// A null drawable skips the image, while a non-null drawable that is not a BitmapDrawable
		// makes this cast throw ClassCastException.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) familyDrawable;
		if (bitmapDrawable != null)
			args.putParcelable("familyDrawable", bitmapDrawable.getBitmap());
		f.setArguments(args);

		return f;
	}

	Handler handler = new NormalAudienceMessageHandler(this);

	void delayScrollTo(final int pos)
	{

		// A one-shot Timer runs the scroll task after 100 ms on its own background thread, and the
		// finally block cancels the timer even if the task throws, so the thread does not linger.
		final Timer timer = new Timer();
		final TimerTask task = new NormalAudienceTimerTask(this, pos);
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					task.run();
				}
				finally
				{
					timer.cancel();
				}
			}
		}, 100);

	}

	private void initViews()
	{
		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_list_view_frame);
		listView = (LoadListView) rootView.findViewById(R.id.list_admin_user);

		listView.setDividerHeight(0);
		listView.pageSize = pageSize;

		// The header is inflated without a parent, and its count TextView is kept in headerText.
		View v = inflater.inflate(R.layout.audience_list_header, null);
		headerText = (TextView) v.findViewById(R.id.admin_user_count);
		listView.addHeader(v);
	}

	public void requestAdminList()
	{
		RequestParams params = new RequestParams();
		params.put("nodejstoken", token);
		params.put("roomId", roomId);
		// The count is always sent as 500, independent of pageSize.
		params.put("count", 500);
		// LiveRoomState.streamName is sent as the PHPSESSID query value, and
		// NormalAudienceInitHandler handles the reply.
		HttpUtils.postJson(ApiUrls.audienceListUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new NormalAudienceInitHandler(this));
	}

	public void addUser(ChatInfo info)
	{
		AdminUser admin = new AdminUser();
		admin.name = info.getName();
		admin.uid = info.getUid();
		admin.level = info.getLevel();
		admin.user = info.getUser();
		admin.user.level = admin.level;

		// Robot ids are deduplicated with contains, which relies on AdminUser.equals. For other
		// users, adding is skipped when a stored uid equals the id of the new entry's user.
		if (info.getUid().startsWith("robot"))
		{
			if (robotUsers != null)
			{
				if (!robotUsers.contains(admin))
				{
					robotUsers.add(admin);
				}
			}
		}
		else
		{
			if (adminUsers != null)
			{
				boolean add = true;
				for (AdminUser adminUser : adminUsers)
				{
					if (adminUser.uid.equals(admin.user.getUserId()))
					{
						add = false;
						break;
					}
				}
				if (add)
					adminUsers.add(admin);
			}
		}
	}

	/**
	 * Robots are matched by their user's id and other users by uid. Only the first match is
	 * removed, and the break right after remove keeps the for-each loop from throwing
	 * ConcurrentModificationException.
	 */
	public void removeUser(ChatUser user)
	{
		if (user.getUserId().startsWith("robot"))
		{
			if (robotUsers != null)
			{
				for (AdminUser adminUser : robotUsers)
				{
					if (adminUser.user.getUserId().equals(user.getUserId()))
					{
						robotUsers.remove(adminUser);
						break;
					}
				}
			}
		}
		else
		{
			if (adminUsers != null)
			{
				for (AdminUser adminUser : adminUsers)
				{
					if (adminUser.uid.equals(user.getUserId()))
					{
						adminUsers.remove(adminUser);
						break;
					}
				}
			}
		}
	}

	/**
	 * Sets the new level on both the entry and its user object, so that fillChatInfo later copies
	 * the new value. Only non-robot users are searched, and an unknown id changes nothing.
	 */
	public void updateUserLevel(ChatUser user, int richLevel)
	{
		if (adminUsers != null)
		{
			for (AdminUser admin : adminUsers)
			{
				if (admin.uid.equals(user.getUserId()))
				{
					admin.level = richLevel;
					admin.user.level = richLevel;
					break;
				}
			}
		}
	}

	/**
	 * Copies badge, platform and group from the stored user into userdata. The loop has no break,
	 * so a later entry with the same uid overwrites the values from an earlier one.
	 */
	public void fillUserInfo(String uid, ToUser userdata)
	{
		if (adminUsers != null)
		{
			for (AdminUser adminUser : adminUsers)
			{
				if (adminUser.uid.equals(uid))
				{
					userdata.badge = adminUser.user.getBadge();
					userdata.platform = adminUser.user.getPlatform();
					userdata.group = adminUser.user.getGroup();
				}
			}
		}
	}

	/**
	 * Robot ids are looked up in robotUsers and reach the final false when absent. Other ids are
	 * looked up in adminUsers, and before onCreate has created that list, every non-robot id
	 * counts as present.
	 */
	public boolean isAdmin(String uid)
	{
		if (uid.startsWith("robot"))
		{
			for (AdminUser adminUser : robotUsers)
			{
				if (adminUser.user.getUserId().equals(uid))
				{
					return true;
				}
			}

		}
		else
		{
			if (adminUsers != null)
			{
				for (AdminUser admin : adminUsers)
				{
					if (admin.uid.equals(uid))
					{
						return true;
					}
				}
				return false;
			}
			// list not created yet: treat the user as present
			return true;
		}
		return false;
	}

	/**
	 * The uid falls back to the user's uid when the message has none. On a match, level, platform
	 * and the family-leader flag are always overwritten, while the badge is filled only when
	 * missing. The same object is returned whether or not it changed.
	 */
	public ChatInfo fillChatInfo(ChatInfo chatInfo)
	{
		if (adminUsers != null)
		{
			String uid = chatInfo.getUid();
			if (TextUtils.isEmpty(uid))
			{
				uid = chatInfo.getUser().getUid();
			}
			for (AdminUser admin : adminUsers)
			{
				if (admin.uid.equals(uid))
				{
					ChatUser user = chatInfo.getUser();
					user.level = admin.level;
					if (user.getBadge() == null)
					{
						user.setBadge(admin.user.getBadge());
					}
					user.setPlatform(admin.user.getPlatform());
					user.setIsFamilyLeader(admin.user.isFamilyLeader);
					chatInfo.setUser(user);
					break;
				}
			}
		}

		return chatInfo;
	}

	/**
	 * Does nothing before initViews has set both views; otherwise it jumps to the first row and
	 * starts a pull-to-refresh.
	 */
	public void scrollToTop()
	{
		if (listView != null && refreshLayout != null)
		{
			listView.setSelection(0);
			refreshLayout.autoRefresh(true);
		}
	}

	/**
	 * Drops the user's level back to 1 in both the entry and its user object; robot users are not
	 * searched.
	 */
	public void resetUserLevel(ChatUser user)
	{
		if (adminUsers != null)
		{
			for (AdminUser admin : adminUsers)
			{
				if (admin.uid.equals(user.getUserId()))
				{
					admin.level = 1;
					admin.user.level = 1;
					break;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		gson = new Gson();
		// adminUsers exists from this point on, and until then the methods that edit or read it
		// return without effect.
		adminUsers = new ArrayList<AdminUser>();
		Bundle args = getArguments();
		if (args != null)
		{
			anchorId = args.getString("anchorId");
			token = args.getString("token");
			roomId = args.getString("roomId");
			// The Bitmap stored by newInstance is wrapped back into a drawable using the
			// activity's resources.
			Parcelable drawableParcelable = args.getParcelable("familyDrawable");
			if (drawableParcelable != null)
				familyDrawable = new BitmapDrawable(context.getResources(), (Bitmap) drawableParcelable);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_normal_audience, container, false);
		this.inflater = inflater;
		initViews();
		// The list is requested every time the view is created, so a fragment whose view is
		// rebuilt reloads it.
		requestAdminList();
		return rootView;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("NormalAudience");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Analytics page timing starts here and ends in onPause under the same page name.
		MobclickAgent.onPageStart("NormalAudience");
	}

	/**
	 * Becoming visible in a pager scrolls to the top and triggers a refresh, but only once the
	 * views exist.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser)
		{
			scrollToTop();
		}

	}
}
