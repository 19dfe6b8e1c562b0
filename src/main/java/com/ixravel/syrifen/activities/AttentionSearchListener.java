/*
 * Runs a nickname search from the edit box of MyAttentionActivity's search dialog when the IME
 * Send action or an Enter key event arrives. A non-empty keyword shows a non-cancelable loading
 * dialog and resets searchResults. It then posts type, sortType and nickName to the attention-list
 * URL, with LiveRoomState.streamName as the PHPSESSID query value, and AttentionSearchHandler
 * receives the answer. An empty keyword instead hides the clear button and removes the result
 * adapter.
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

class AttentionSearchListener implements TextView.OnEditorActionListener {
    final MyAttentionActivity activity;

    AttentionSearchListener(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so the Enter test runs only for a non-null event, and a Send
        // action with a null event still searches.
        if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            this.activity.searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //隐藏输入法

            String keyword = this.activity.dialogSearchEdit.getText().toString();
            // The empty-result text is hidden before each attempt; AttentionSearchHandler shows it
            // again only when a search returns no users.
            this.activity.dialogEmptyText.setVisibility(View.GONE);

            if (keyword != null && !keyword.equals("")) { //搜索框不为空
                LoadingDialog loadingDialog = new LoadingDialog(this.activity, R.style.loadingDialog);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                this.activity.searchResults = new ArrayList<UserModel>();

                RequestParams params = new RequestParams();
                params.put("type", 0);
                params.put("sortType", 0);
                params.put("nickName", keyword);

                HttpUtils.postJson(ApiUrls.ATTENTION_LIST_URL + "?PHPSESSID=" + LiveRoomState.streamName, params, new AttentionSearchHandler(this, loadingDialog));
            } else { //搜索框为空
                this.activity.dialogClearButton.setVisibility(View.INVISIBLE); //隐藏清空按钮
                this.activity.dialogResultList.setAdapter(null); //清空结果
            }
        }
        // Always returns false, so the editor action is reported as not consumed.
        return false;
    }
}
