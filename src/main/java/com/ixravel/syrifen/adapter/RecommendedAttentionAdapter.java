/*
 * Backs a list of recommended users, each row showing an avatar, a nickname and a follow button,
 * with a per-row followed flag kept in isAttentionList at the same index as the user list. Tapping
 * the avatar opens PersonalActivity with that row's uid. Tapping the follow button starts a chain
 * of asynchronous requests: isPayAttention asks the server for the current state, then calls
 * payAttention or cancelPayAttention. A success in either of those updates the row's flag and
 * redraws the list. The offline paths, error codes, parse failures and the JSON failure callbacks
 * each close the single progress dialog that the tap opened.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PersonalActivity;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ParamsAndToastTools;
import com.syrifen.view.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user list is expected to keep its size after construction, because isAttentionList is filled
 * once with one entry per user and getView reads both lists with the same position.
 */
public class RecommendedAttentionAdapter extends BaseAdapter {
    private List<UserModel> recommendedAttention;
    /**
     * Flag at index i belongs to recommendedAttention at index i; true makes getView draw the
     * followed text and icon. An entry changes only when a follow or unfollow request returns code
     * 0.
     */
    private List<Boolean> isAttentionList = new ArrayList<Boolean>();
    /**
     * Holds the last follow state seen by any row: the status query's answer, true after a
     * successful follow and false after a successful unfollow. It is one value shared across all
     * rows and overwritten by each response.
     */
    private boolean result;
    private Context context;
    private ParamsAndToastTools paramsAndToastTools;
    /**
     * One progress dialog shared by all rows; each follow tap shows it and the request handlers
     * below dismiss it.
     */
    private DialogFactory dialogTools;

    public RecommendedAttentionAdapter(Context context, List<UserModel> recommendedAttention) {
        this.context = context;
        this.recommendedAttention = recommendedAttention;
        paramsAndToastTools = new ParamsAndToastTools();
        dialogTools = new DialogFactory(context);
        //开始创建没有默认关注的时候初始化用户关注集合中的项
        for (int i = 0; i < recommendedAttention.size(); i++) {
            // Every row starts as not followed; the real state is fetched from the server only
            // when its button is tapped.
            isAttentionList.add(false);
        }
    }

    @Override
    public int getCount() {
        return recommendedAttention.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendedAttention.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 内部类
     */
    private static class ViewHolder {
        /**
         * 用户头像
         */
        ImageView iv_user_avatar;
        /**
         * 用户昵称
         */
        TextView tv_nickname;
        /**
         * 关注按钮
         */
        DrawableCenterTextView tv_attention;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when the ListView has no recycled view to give; a recycled
        // row reuses the ViewHolder kept in its tag, so every field below is rewritten for the new
        // position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing a new LinearLayout as root attaches the item layout to it and returns that
            // wrapper as the row; findViewById below still reaches the children inside it.
            convertView = LayoutInflater.from(context).inflate(R.layout.recommended_attention_item, new LinearLayout(context));
            //找id
            viewHolder.iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.tv_attention = (DrawableCenterTextView) convertView.findViewById(R.id.tv_attention);
            //设置给row
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //url
        String url = LiveHelper.getFullUrl(recommendedAttention.get(position).getAvatar());
        //通过imagelodaer加载网络图片到头像ImageView
        ImageLoader.getInstance().displayImage(url, viewHolder.iv_user_avatar, ImageOptions.defaultOptions );
        //设置用户昵称
        viewHolder.tv_nickname.setText(recommendedAttention.get(position).getNickName());

        //初始化关注按钮信息(设置显示的内容及左侧图片)
        boolean isAttention = isAttentionList.get(position);
        // Both branches set the text and the left drawable, so a recycled row never keeps the
        // previous user's button look.
        if (isAttention) {
            viewHolder.tv_attention.setText(context.getResources().getString(R.string.already_attention));
            // Only the left compound drawable is set; top, right and bottom stay empty.
            viewHolder.tv_attention.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.wo_guanzhu_p), null, null, null);
        } else {
            viewHolder.tv_attention.setText(context.getResources().getString(R.string.attention_TA));
            viewHolder.tv_attention.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.wo_guanzhu), null, null, null);
        }

        //设置监听
        viewHolder.iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            //跳转到用户个人信息页面
            @Override
            public void onClick(View v) {
                	//创建跳转意图
                    Intent intent = new Intent(context,PersonalActivity.class);
                	//传当前请求uid
                    intent.putExtra("uid", recommendedAttention.get(position).getUid());
                //跳转
                    context.startActivity(intent);
            }
        });

        //关注按钮
        viewHolder.tv_attention.setOnClickListener(new View.OnClickListener() {
            //查询关注状态后关注或取消关注
            @Override
            public void onClick(View v) {
                // The loading dialog opens before the status query. It is closed when the status
                // query or the follow and unfollow requests end.
                dialogTools.showProgressDialog(true);
                // position is the final parameter captured when this row was bound. The listener
                // is replaced on every bind, so after recycling it targets the row's current user,
                // and uid and roomId are read from the list at tap time.
                isPayAttention(recommendedAttention.get(position).getUid(), recommendedAttention.get(position).getRoomId(), position);
            }
        });

        return convertView;
    }

	/*
     * 查询是否关注
	 */
    private void isPayAttention(final String uid, final String roomId,
                                final int position) {
        // Toggles the follow state of uid. It asks the server whether uid is already followed,
        // then calls cancelPayAttention or payAttention. When offline it shows a centred
        // toast, closes the loading dialog and sends no request.
        boolean isNetWork = NetworkUtils.isNetworkAvailable(context);
        // With no network, no request is sent, so the dialog is closed here.
        if (!isNetWork) {
            Toast toast = Toast.makeText(context, context.getResources()
                    .getString(R.string.network_not_used), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            dialogTools.dismissProgressDialog();
        } else {
            // 设置参数
            RequestParams params = new RequestParams();
            params.put("uid", uid);
            // The session id is appended to the URL as the PHPSESSID query parameter, and uid goes
            // in the request params; the reply is read as an object with code, data and info.
            HttpUtils.getJson(NetWorkInfo.is_attente_url + "?PHPSESSID="
                    + AppData.sessionID, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // getInt throws JSONException when code is missing or not a number, which
                        // lands in the catch below.
                        int code = response.getInt("code");
                        if (code == 0) {
                            // On code 0, data is itself a JSON string, parsed with fastjson, whose
                            // boolean result says whether uid is already followed.
                            String data = response.getString("data");
                            result = com.alibaba.fastjson.JSONObject.parseObject(
                                    data).getBoolean("result");
                            // The dialog stays open on this path because payAttention or
                            // cancelPayAttention closes it when its own request ends.
                            if (result) {
                                // 已关注则取消关注
                                cancelPayAttention(uid, roomId, position);
                            } else {
                                // 未关注则关注
                                payAttention(uid, roomId, position);
                            }
                        } else {
                            // For a non-zero code the message comes from the info field inside
                            // data when data is a non-empty string; otherwise the top-level info
                            // is shown. For example, code 1 with data "" toasts response.info.
                            String errorString = response.getString("data");
                            if (errorString != null
                                    && !errorString.equals("")) {
                                JSONObject errorJson = new JSONObject(
                                        errorString);
                                String error = errorJson.getString("info");
                                paramsAndToastTools.toastMsg(context,
                                        error);
                            } else {
                                String info = response.getString("info");
                                paramsAndToastTools.toastMsg(context,
                                        info);
                            }
                            dialogTools.dismissProgressDialog();
                        }
                    } catch (JSONException e) {
                        // A malformed or missing field ends up here and is only logged, with no
                        // toast; the loading dialog is closed.
                        e.printStackTrace();
                        dialogTools.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable,
                            errorResponse);
                    // A failed request closes the dialog without any message to the user.
                    dialogTools.dismissProgressDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /*
     * 关注
     */
    private void payAttention(final String uid, final String roomId,
                              final int position) {
        // Follows uid in roomId. On code 0 it marks the row followed and redraws; otherwise it
        // shows the server's message. When offline it shows a centred toast and closes the
        // loading dialog.
        boolean isNetWork = NetworkUtils.isNetworkAvailable(context);
        if (!isNetWork) {
            Toast toast = Toast.makeText(context, context.getResources()
                            .getString(R.string.network_not_used),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            dialogTools.dismissProgressDialog();
        } else {
            // 设置参数
            RequestParams params = new RequestParams();
            // The follow request sends both the target uid and roomId as params, with the session
            // id in the URL as for the status query.
            params.put("uid", uid);
            params.put("roomId", roomId);
            HttpUtils.postJson(NetWorkInfo.attente_user_url
                            + "?PHPSESSID=" + AppData.sessionID,
                    params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                int code = response.getInt("code");
                                if (code == 0) {
                                    // On code 0 the flag for this position becomes true, and
                                    // notifyDataSetChanged makes getView redraw this row with the
                                    // followed text and icon.
                                    result = true;
                                    isAttentionList.set(position, true);
                                    RecommendedAttentionAdapter.this.notifyDataSetChanged();
                                } else {
                                    // Error messages follow the same rule as the status query:
                                    // data.info when data is a non-empty string, else the
                                    // top-level info.
                                    String errorString = response
                                            .getString("data");
                                    if (errorString != null
                                            && !errorString.equals("")) {
                                        JSONObject errorJson = new JSONObject(
                                                errorString);
                                        String error = errorJson
                                                .getString("info");
                                        paramsAndToastTools.toastMsg(context,
                                                error);
                                    } else {
                                        String info = response.getString("info");
                                        paramsAndToastTools.toastMsg(context,
                                                info);
                                    }
                                }
                                // Runs after either the success update or the error toast. A
                                // JSONException closes the dialog in the catch below.
                                dialogTools.dismissProgressDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialogTools.dismissProgressDialog();
                            }
                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            // A failed request closes the dialog and leaves the row's flag
                            // unchanged.
                            dialogTools.dismissProgressDialog();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    /*
     * 取消关注
     */
    private void cancelPayAttention(final String uid, final String roomId,
                                    final int position) {
        // This mirrors payAttention but posts to the unfollow URL, and a success clears the row's
        // flag instead of setting it. When offline it shows the same centred toast and closes the
        // dialog.
        boolean isNetWork = NetworkUtils.isNetworkAvailable(context);
        if (!isNetWork) {
            Toast toast = Toast.makeText(context, context.getResources()
                            .getString(R.string.network_not_used),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            dialogTools.dismissProgressDialog();
        } else {
            // 设置参数
            RequestParams params = new RequestParams();
            params.put("uid", uid);
            params.put("roomId", roomId);
            HttpUtils.postJson(NetWorkInfo.cancel_attente_url
                            + "?PHPSESSID=" + AppData.sessionID,
                    params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                int code = response.getInt("code");
                                if (code == 0) {
                                    // On code 0 the flag for this position becomes false, so the
                                    // redraw shows the follow text and its plain icon again.
                                    result = false;
                                    isAttentionList.set(position, false);
                                    RecommendedAttentionAdapter.this.notifyDataSetChanged();
                                } else {
                                    String errorString = response
                                            .getString("data");
                                    if (errorString != null
                                            && !errorString.equals("")) {
                                        JSONObject errorJson = new JSONObject(
                                                errorString);
                                        String error = errorJson
                                                .getString("info");
                                        paramsAndToastTools.toastMsg(context,
                                                error);
                                    } else {
                                        String info = response.getString("info");
                                        // Same message rule as the other two requests: data.info
                                        // when data is a non-empty string, otherwise the top-level
                                        // info.
                                        paramsAndToastTools.toastMsg(context,
                                                info);
                                    }
                                }
                                // Runs after either the success update or the error toast. A
                                // JSONException closes the dialog in the catch below.
                                dialogTools.dismissProgressDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialogTools.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            // A failed request closes the dialog and keeps the row shown as
                            // followed.
                            dialogTools.dismissProgressDialog();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }

    }
}
