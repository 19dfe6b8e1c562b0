/*
 * Adds the sign-in payload, a SiginInfoDataBean held in data, to the shared response fields from
 * BaseEntity.
 */
package com.ixravel.syrifen.entity;

public class SignInfo extends BaseEntity {

    /**
     * count : 2
     * data : {"continueDay":"1","remark":"string","rewardList":[{"count":0,"rewardId":0}]}
     * info : ok
     * result : success
     * time : 1
     */

    private SiginInfoDataBean data;

    public SiginInfoDataBean getData() {
        return data;
    }

    public void setData(SiginInfoDataBean data) {
        this.data = data;
    }
}
