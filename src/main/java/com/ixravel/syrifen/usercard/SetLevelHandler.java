/*
 * Handles the reply to UserCardPresenter.changeLevel. It carries the requested level so that the
 * level can be applied locally once the server accepts it.
 */
package com.ixravel.syrifen.usercard;

import com.ixravel.syrifen.entity.BaseEntity;
import com.ixravel.syrifen.tools.ResponseCallback;
import com.ixravel.syrifen.tools.ToastUtils;

import org.json.JSONObject;

class SetLevelHandler extends ResponseCallback<BaseEntity>{
    final UserCardPresenter presenter;
    /**
     * The level that was sent in the request. It is copied into targetUser only on success, so the
     * next menu toggle in onViewClick starts from it.
     */
    final int level;

    SetLevelHandler(UserCardPresenter presenter, int i) {
        this.presenter = presenter;
        this.level = i;
    }

    @Override
    public void onSuccess(int statusCode, BaseEntity baseEntity) {
        System.out.println(baseEntity.toString());
        if (baseEntity.issucces()) {
            presenter.targetUser.setLevel(level);
            // UserCardDialog.setTitle matches this exact string to refresh the audience list.
            presenter.callback.setTitle("Manager");
        } else {
            ToastUtils.showToast("" + baseEntity.getInfo());

        }
    }
    /**
     * An HTTP failure leaves targetUser's level as it was and shows nothing.
     */
    @Override
    public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {

    }
}
