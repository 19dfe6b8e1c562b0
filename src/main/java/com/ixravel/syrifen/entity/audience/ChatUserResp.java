/*
 * Response entity that adds a single ChatUser payload, held in data, to the fields BaseEntity
 * carries.
 */
package com.ixravel.syrifen.entity.audience;

import com.ixravel.syrifen.entity.BaseEntity;
import com.ixravel.syrifen.entity.ChatUser;

public class ChatUserResp extends BaseEntity {


    private ChatUser data;

    public ChatUser getData() {
        return data;
    }

    public void setData(ChatUser data) {
        this.data = data;
    }
}
