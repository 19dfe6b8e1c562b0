/*
 * Handles the reply to SignInDialog.requestSign. Code 0 shows a fixed success toast and closes the
 * dialog; any other code shows the server's info text and leaves the dialog open.
 */
package com.ixravel.syrifen.usercard;

import com.ixravel.syrifen.entity.BaseEntity;
import com.ixravel.syrifen.tools.ResponseCallback;
import com.ixravel.syrifen.tools.ToastUtils;

import org.json.JSONObject;

class SignHandler extends ResponseCallback<BaseEntity>{
    final SignInDialog dialog;

    SignHandler(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int i, BaseEntity baseEntity) {
        if(baseEntity.getCode()==0){
            ToastUtils.showToast("签到成功");
            dialog.dismiss();

        }else{
            ToastUtils.showToast(baseEntity.getInfo());
        }
    }

    /**
     * Empty, so an HTTP failure keeps the dialog open with no message.
     */
    @Override
    public void onFailure(int i, Throwable throwable, JSONObject jsonObject) {

    }
}
