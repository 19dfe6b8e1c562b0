/*
 * Fills MyLoggedInActivity's profile screen from the JSON answer to a current-user request. On
 * code 0 the "data" object becomes a UserModel, stored on the activity and in
 * LiveRoomState.currentUser. The loading bar is hidden, the avatar loaded, and the level icons,
 * name, id, counts and balances set. The anchor sections are toggled by getSignAnchor and the user
 * is saved through AccountManager. Other codes show the "info" inside a non-empty "data" string,
 * else the top-level "info". Failures and parse errors show a network error toast.
 */
package com.ixravel.syrifen.activities;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoggedInUserHandler extends JsonHttpResponseHandler {
    final MyLoggedInActivity activity;

    LoggedInUserHandler(MyLoggedInActivity activity) {
        this.activity = activity;

    }

    /**
     * A failed request only toasts and logs; the loading bar is left as it is.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        new ToastHelper(this.activity.context, this.activity.context.getString(R.string.network_uncaught_error)).show();
        Log.e("fail =logined In", "fail =logined In");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Log.e("finish =logined In", "finish =logined In");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            if (code == 0) {
                // getJSONObject requires "data" to be an object; it is turned back into text so
                // Gson can map it onto UserModel.
                String res = response.getJSONObject("data").toString();
                this.activity.currentUser = this.activity.gson.fromJson(res, UserModel.class);
                // If Gson returns null, none of the steps below run, and the loading bar stays
                // visible.
                if (this.activity.currentUser != null) {
                    LiveRoomState.currentUser = this.activity.currentUser;
                    this.activity.loadingBar.setVisibility(View.GONE);

                    // displayImage targets headerImage; LoggedInAvatarLoadListener then copies the
                    // loaded bitmap into avatarImage and avatarBitmap.
                    ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(this.activity.currentUser.getAvatar()), this.activity.headerImage, this.activity.imageOptions, new LoggedInAvatarLoadListener(this)); //用户大头像

                    int vipLevel = LiveHelper.getVipBadgeResId(this.activity.currentUser.getVipLevel()); //获取等级

                    this.activity.levelIcon.setImageResource(vipLevel); //设置等级图标

                    // Each level string is parsed to int and back before the resource lookup,
                    // which turns a value such as "07" into "7".
                    int anchorLevel = LiveHelper.getZbResId(Integer.parseInt(this.activity.currentUser.getAnchorLevel()) + ""); //获取主播等级

                    this.activity.badgeIcon.setImageResource(anchorLevel); //设置主播等级图标

                    int richerLevel = LiveHelper.getFhResId(Integer.parseInt(this.activity.currentUser.getRicherLevel()) + "");

                    this.activity.sexIcon.setImageResource(richerLevel);

                    int fansLevel = LiveHelper.getZfResId(Integer.parseInt(this.activity.currentUser.getFansLevel()) + "");

                    this.activity.certIcon.setImageResource(fansLevel);

                    this.activity.nameText.setText(this.activity.currentUser.getNickName());

                    this.activity.idText.setText("(" + this.activity.currentUser.getUid() + ")");

                    this.activity.followText.setText("关注 " + this.activity.currentUser.getFocuscount());

                    this.activity.fansText.setText("粉丝 " + this.activity.currentUser.getFanscount());

                    // The cash value is cast to int, so a balance of 12.9 shows as 12.
                    this.activity.balanceText.setText((int) this.activity.currentUser.getCash() + "聊币");

                    this.activity.coinText.setText(this.activity.currentUser.getCoin() + "聊豆");

                    this.activity.titleText.setText(this.activity.currentUser.getPoints() + "积分");

                    // A signAnchor of 0 shows only the apply layout; any other value hides it and
                    // shows both the anchor detail and income layouts.
                    if (this.activity.currentUser.getSignAnchor() == 0) { //未注册为主播
                        this.activity.applyAnchorLayout.setVisibility(View.VISIBLE);
                        this.activity.anchorDetailLayout.setVisibility(View.GONE);
                        this.activity.anchorIncomeLayout.setVisibility(View.GONE);
                    } else {
                        this.activity.applyAnchorLayout.setVisibility(View.GONE);
                        this.activity.anchorDetailLayout.setVisibility(View.VISIBLE);
                        this.activity.anchorIncomeLayout.setVisibility(View.VISIBLE);
                    }

                    // The user is set and saved only after the views are filled, so an exception
                    // above leaves AccountManager's user unchanged.
                    AccountManager.getInstance().setUser(this.activity.currentUser);
                    AccountManager.getInstance().saveUser();
                }
            } else {
                // getString also returns the text of an object value, which is reparsed to read
                // "info"; for example, data {"info":"x"} shows "x".
                String data = response.getString("data");
                if (data != null && !data.equals("")) {
                    JSONObject errorObject = new JSONObject(data);
                    String message = errorObject.getString("info");
                    this.activity.dataHelper.showMessage(this.activity.context, message);
                } else {
                    this.activity.dataHelper.showMessage(this.activity.context, response.getString("info"));
                }
            }
        } catch (JSONException e) {
            // A parse error hides the loading bar and shows the same network error toast as a
            // failed request.
            e.printStackTrace();
            this.activity.loadingBar.setVisibility(View.GONE);
            new ToastHelper(this.activity.context, this.activity.context.getString(R.string.network_uncaught_error)).show();
        }
    }
}
