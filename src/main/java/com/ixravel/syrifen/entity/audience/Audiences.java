/*
 * Parses an audience-list response: code and info are always read, and only when code is 0 is the
 * data object turned into an AudienceList holding the parsed Audience list and the visitor count.
 */
package com.ixravel.syrifen.entity.audience;

import com.ixravel.syrifen.event.JsonInitializable;
import com.ixravel.syrifen.entity.JSONModel;
import com.ixravel.syrifen.tools.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Audiences extends JSONModel implements JsonInitializable {
    private AudienceList data;
    private int code;
    private String info;

    /**
     * Reports success rather than the raw code: true only when code is 0.
     */
    public boolean getCode() {
        return code == 0;
    }

    public AudienceList getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public void initFromJson(JSONObject jsonObj) throws IllegalAccessException, InstantiationException {
        try {
            this.code = jsonObj.getInt("code");
            this.info = jsonObj.getString("info");
            // On any non-zero code, data stays null, so callers check getCode before getData.
            if (this.code == 0) {
                JSONObject data = jsonObj.getJSONObject("data");
                this.data = new AudienceList();
                List<Audience> userlist = JsonUtils.parseList(data.getJSONArray("userList"), Audience.class);
                this.data.setUserList(userlist);
                this.data.setVisitors(data.getInt("visitors"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(AudienceList data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "Audiences [data=" + data + ", code=" + code + ", info=" + info + "]";
    }

}
