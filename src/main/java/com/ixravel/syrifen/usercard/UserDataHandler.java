/*
 * Handles the user-data reply that fills the card. On success it stores the target user, builds
 * its UserState through createUserState, seeds the state with the forbid flag and level, calls
 * display, and then shows the card. An unsuccessful reply or an HTTP failure calls showUserCard
 * with null, which only hides the loading bar.
 */
package com.ixravel.syrifen.usercard;

import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.audience.ChatUserResp;
import com.ixravel.syrifen.tools.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UserDataHandler extends ResponseCallback<ChatUserResp> {
    final UserCardPresenter presenter;

    UserDataHandler(UserCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int statusCode, ChatUserResp baseEntity) {
        if(baseEntity.issucces()){
            presenter.targetUser = baseEntity.getData();
            // Must follow the targetUser assignment, because createUserState compares currentUser
            // with the new target.
            presenter.state=presenter.createUserState(presenter.currentUser,presenter.targetUser);
            Map<String,Object> data = new HashMap<>();
            data.put("forbid",presenter.targetUser.getIsForbid());
            data.put("manager",presenter.targetUser.level);
            presenter.state.Update(data);
            if(presenter.state!=null)
                presenter.state.display();
            presenter.callback.showUserCard(presenter.targetUser);
        }else {
            // The cast gives the null argument an explicit ChatUser type.
            presenter.callback.showUserCard((ChatUser) null);
        }

    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject response) {
        presenter.callback.showUserCard((ChatUser) null);
    }
}
