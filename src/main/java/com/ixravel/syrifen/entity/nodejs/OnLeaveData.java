/*
 * Parses a room-leave message into a list of LeaveData, one per entry in its msgs array. Each
 * entry holds a uid, a level and, for uids that are not visitors, the parsed userdata.
 */
package com.ixravel.syrifen.entity.nodejs;

import com.ixravel.syrifen.entity.JSONModel;
import com.ixravel.syrifen.entity.notify.UserdataBean;
import com.ixravel.syrifen.tools.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户离开房间
 *
 */
public class OnLeaveData extends JSONModel {
    private List<LeaveData> datas;

    @Override
    public void initFromJson(JSONObject jsObject) {
        try {
            JSONArray msgs = jsObject.getJSONArray("msgs");
            // A fresh list is made on each call, so a second parse replaces the earlier entries
            // instead of appending to them.
            datas = new ArrayList<LeaveData>();
            for (int i = 0; i < msgs.length(); i++) {
                LeaveData m = new LeaveData(this);
                JSONObject msg = msgs.getJSONObject(i);
                String uid = msg.getString("uid");
                m.setUid(uid);
                // optInt gives 0 when level is missing.
                m.setLevel(msg.optInt("level"));
                // Uids beginning with visitor skip userdata parsing and keep userdata null.
                if (!uid.startsWith("visitor")) {
                    m.userdata = (UserdataBean) JsonUtils.parseBean(msg.getString("userdata"), UserdataBean.class);
                }
                datas.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static class that also stores its parent in owner.
     */
    class LeaveData {
        private int level;
        private String uid;

        UserdataBean userdata;
        final OnLeaveData owner;

        LeaveData(OnLeaveData onLeaveData) {
            this.owner = onLeaveData;
        }

        public int getLevel() {
            return level;
        }

        public String getUid() {
            return uid;
        }

        public UserdataBean getUserdata() {
            return userdata;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserdata(UserdataBean userdata) {
            this.userdata = userdata;
        }
    }

}
