/*
 * Turns a notification message into a Controltype and a payload. initFromJson reads the nested
 * data object, takes its controltype string and passes it, with that object and the notifyData
 * map, to Controltype.match. getData and getList then read the data and list keys of that same
 * map, which the setters also write.
 */
package com.ixravel.syrifen.entity.nodejs;

import com.ixravel.syrifen.entity.JSONModel;
import com.ixravel.syrifen.entity.notify.Controltype;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Notify extends JSONModel {
    private Controltype controltype;
    private Map<String, Object> notifyData = new HashMap<String, Object>();

    public Controltype getControltype() {
        return controltype;
    }

    public Object getData() {

        return notifyData.get("data");
    }

    public List<?> getList() {

        // Unchecked cast: a non-List value stored under list would throw ClassCastException here.
        return (List<?>) notifyData.get("list");
    }

    @Override
    public void initFromJson(JSONObject jsonObj) throws JSONException {
        JSONObject data = jsonObj.getJSONObject("data");
        String typeStr = data.getString("controltype");
        System.out.println("jsonStr:" + data.toString());
        controltype = Controltype.match(typeStr, data, notifyData);
    }

    public void setControltype(Controltype controltype) {
        this.controltype = controltype;
    }

    public void setData(Object data) {
        notifyData.put("data", data);
    }

    public void setList(List<?> list) {
        notifyData.put("list", list);
    }

}
