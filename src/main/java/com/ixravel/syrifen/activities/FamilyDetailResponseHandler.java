/*
 * Fills the Family_Detail screen from the family detail reply. The loading dialog closes on
 * failure and on every success, and only code 0 reads data. Gson maps familyInfo into FamilyInfo
 * for the avatar, name, description and founding date. It maps familyMembers into a LiveUser list
 * for the member grid and count, and familyCreatorInfo into a UserModel for the header. The header
 * then gets a listener that opens the creator's profile.
 */
package com.ixravel.syrifen.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.LiveUserGridAdapter2;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FamilyDetailResponseHandler extends JsonHttpResponseHandler
{
	final Family_Detail activity;

	FamilyDetailResponseHandler(Family_Detail familyDetail)
	{
		super();
		activity = familyDetail;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response)
	{
		super.onFailure(statusCode, headers, throwable, response);
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		try
		{
			// The dialog is dismissed for any code; only code 0 fills the screen.
			activity.loadingDialog.dismiss();
			if (response.getInt("code") == 0)
			{
				JSONObject data = response.getJSONObject("data");
				JSONObject familyInfo = data.getJSONObject("familyInfo");
				// memberAdapter holds a FamilyInfo, and the lines below read its avatar, name,
				// description and createTime.
				activity.memberAdapter = activity.gson.fromJson(familyInfo
						.toString(), FamilyInfo.class);

				ImageLoader.getInstance().displayImage(
						LiveHelper.getFullUrl(activity.memberAdapter.avatar),
						activity.avatarImage);
				activity.nameText.setText(activity.memberAdapter.name);
				// The views are filled as follows: memberCountText gets the description,
				// descriptionText the founding date, and noticeText the member count.
				activity.memberCountText
						.setText(activity.memberAdapter.description);
				// createTime must be a decimal number string. Otherwise Long.parseLong throws
				// NumberFormatException, and only JSONException is caught below.
				long time = Long.parseLong(activity.memberAdapter.createTime);
				activity.descriptionText.setText("成立时间："
						+ LiveHelper.formatDateCn(time));
				JSONArray familyMembers = data
						.getJSONArray("familyMembers");
				// The TypeToken subclass carries the generic type List<LiveUser>, so Gson builds
				// LiveUser elements instead of plain maps.
				activity.members = activity.gson.fromJson(familyMembers
						.toString(), new FamilyMemberTypeToken(this).getType());
				activity.noticeText.setText("" + activity.members.size());
				activity.memberList.setAdapter(new LiveUserGridAdapter2(
						activity, activity.members, activity.imageLoader,
						activity.imageOptions));

				JSONObject familyCreatorInfo = data
						.getJSONObject("familyCreatorInfo");
				UserModel user = activity.gson.fromJson(familyCreatorInfo
						.toString(), UserModel.class);
				// The creator's avatar, nickname and level icons go into views that are looked up
				// by id inside headerView.
				CircleImageView avatarView = (CircleImageView) activity.headerView
						.findViewById(R.id.fragment_live_item_iv_avatar);
				activity.imageLoader.displayImage(LiveHelper.getFullUrl(user
						.getAvatar()), avatarView);

				TextView nickText = (TextView) activity.headerView
						.findViewById(R.id.fragment_live_item_tv_nickname);
				nickText.setText(user.getNickName());

				LinearLayout rankLayout = (LinearLayout) activity.headerView
						.findViewById(R.id.fragment_live_item_iv_level);

				// addIconViews receives the anchor, richer and fans levels in that order.
				LiveHelper.addIconViews(activity, rankLayout, user
						.getAnchorLevel(), user.getRicherLevel(), user
						.getFansLevel());

				// The listener keeps this handler and the parsed user, so a tap opens the profile
				// of the creator from this reply.
				activity.headerBackground
						.setOnClickListener(new FamilyCreatorClickListener(
								this, user));

			}
		} catch (JSONException e)
		{
			// A missing key stops the fill part-way, and the fields set before it stay on screen.
			e.printStackTrace();
		}
	}
}
