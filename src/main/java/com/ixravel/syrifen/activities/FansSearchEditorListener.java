/*
 * Starts a fan nickname search from MyFansActivity's filter dialog when Send or an Enter key-down
 * arrives. A non-empty keyword shows a non-cancelable loading dialog and resets searchResults. It
 * then posts type, sortType and nickName to the fans-list URL, with LiveRoomState.streamName as
 * the PHPSESSID value, and FansSearchHandler receives the answer. An empty keyword hides the clear
 * button and drops the result adapter. Handled actions return true so they count as consumed.
 */
package com.ixravel.syrifen.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.syrifen.view.LoadingDialog;

import java.util.ArrayList;

class FansSearchEditorListener implements TextView.OnEditorActionListener {
    final MyFansActivity activity;

    FansSearchEditorListener(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The key-up of an Enter press whose key-down already searched is only consumed.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        // Only Enter key-downs reach this test, because the other Enter actions have already
        // returned; a Send action with a null event also qualifies.
        if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            this.activity.filterDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The loading dialog is built before the keyword check, but it is shown only for a
            // non-empty keyword.
            LoadingDialog loadingDialog = new LoadingDialog(this.activity, R.style.loadingDialog);
            String keyword = this.activity.searchEdit.getText().toString();
            // The hint text is hidden before each attempt; FansSearchHandler shows it again only
            // when the results are empty.
            this.activity.hintText.setVisibility(View.GONE);
            if (keyword != null && !keyword.equals("")) { //搜索框不为空
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                this.activity.searchResults = new ArrayList<UserModel>();

                RequestParams params = new RequestParams();
                params.put("type", 0);
                params.put("sortType", 0);
                params.put("nickName", keyword);

                HttpUtils.postJson(ApiUrls.FANS_LIST_URL + "?PHPSESSID=" + LiveRoomState.streamName, params, new FansSearchHandler(this, loadingDialog));
            } else { //搜索框为空
                this.activity.clearButton.setVisibility(View.INVISIBLE); //隐藏清空按钮
                this.activity.dialogList.setAdapter(null); //清空结果
            }
            return true;
        }
        return false;
    }
}
