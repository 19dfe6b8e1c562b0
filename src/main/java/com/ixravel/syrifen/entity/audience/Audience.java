/*
 * Builds one audience entry from a JSON object: level and uid are read directly, the userdata
 * string is parsed into a ChatUser, and the display name is copied out of that ChatUser.
 */
package com.ixravel.syrifen.entity.audience;

import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.JSONModel;
import com.ixravel.syrifen.tools.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Audience extends JSONModel {

    private int level;
    private String name;
    private String uid;
    private ChatUser userdata;

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public ChatUser getUserdata() {
        return userdata;
    }

    @Override
    public void initFromJson(JSONObject data) throws JSONException {
        // Prints the whole incoming object to standard output on every parse.
        System.out.println("data:" + data);
        this.level=data.getInt("level");
        this.uid=data.getString("uid");
        // optString turns a missing userdata key into an empty string instead of throwing, unlike
        // getInt and getString above.
        this.userdata = (ChatUser) JsonUtils.parseObject(data.optString("userdata"), ChatUser.class);
        // Throws NullPointerException if the parse above yields null, so userdata must be present
        // and parseable.
        this.name=userdata.getName();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserdata(ChatUser userdata) {
        this.userdata = userdata;
    }

    @Override
    public String toString() {
        return "Audience [level=" + level + ", name=" + name + ", uid=" + uid + ", userdata=" + userdata + "]";
    }


}
