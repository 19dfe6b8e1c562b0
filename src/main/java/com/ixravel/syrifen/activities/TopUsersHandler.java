/*
 * Fills a row of top users from a JSON reply. On code 0 the data array is parsed with gson, and
 * the TextView passed in is shown if the list is not empty. Three item views are then inflated
 * from top_user_item into the given layout with the shared layout params. Each slot with a user
 * gets an avatar, a live badge state and a nickname, and its avatar click opens that user's room
 * through UserClickListener.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TopUsersHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;
    final TextView view;
    final LinearLayout.LayoutParams params;
    final LinearLayout layout;

    TopUsersHandler(LiveActivity liveActivity, TextView textView, LinearLayout.LayoutParams layoutParams, LinearLayout linearLayout) {
        this.activity = liveActivity;
        this.view = textView;
        this.params = layoutParams;
        this.layout = linearLayout;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                List list = (List) this.activity.gson.fromJson(response.getJSONArray("data").toString(), new LiveUserListToken(this).getType());
                // An empty list leaves the TextView's visibility as the caller set it.
                if (list.size() != 0) {
                    this.view.setVisibility(View.VISIBLE);
                }
                // Always three slots; slots without a user stay invisible
                for (int i = 0; i < 3; i++) {
                    // Items are added on every successful reply and never removed here, so a
                    // second reply appends three more slots after the existing ones.
                    View item = this.activity.inflater.inflate(R.layout.top_user_item, null);
                    item.setLayoutParams(this.params);
                    this.layout.addView(item);
                    // Each slot checks the list size on its own: two users fill slots 0 and 1, and
                    // slot 2 becomes INVISIBLE, which still takes up its space in the row.
                    if (list.size() > i) {
                        LiveUser liveUser = (LiveUser) list.get(i);
                        ImageView imageView = (ImageView) item.findViewById(R.id.avatar);
                        ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(liveUser.getSmall_poster()), imageView, this.activity.imageOptions);
                        TextView textView = (TextView) item.findViewById(R.id.user_life);
                        // With liveStatus 0, isOpenVideo 1 shows the video badge with empty text,
                        // and any other value hides the badge. Any other liveStatus keeps the
                        // layout's default text and background.
                        if (liveUser.getLiveStatus() == 0) {
                            if (liveUser.getIsOpenVideo() == 1) {
                                textView.setBackgroundResource(R.drawable.top_user_video_badge);
                                textView.setText("");
                            } else {
                                textView.setVisibility(View.GONE);
                            }
                        }
                        ((TextView) item.findViewById(R.id.user_nick)).setText(liveUser.getNickName());
                        imageView.setOnClickListener(new UserClickListener(this, liveUser));
                    } else {
                        item.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
