/*
 * Holds the sign-in payload: the consecutive-day count, whether today is already signed, a
 * description and the reward list.
 */
package com.ixravel.syrifen.entity;

import java.util.List;

public class SiginInfoDataBean {
    /**
     * continueDay : 1
     * remark : string
     * rewardList : [{"count":0,"rewardId":0}]
     */

    private String continueDay;

    /**
     * 	是否今天已经签到
     */
    private int isok;

    /**
     * 	签到描述
     */
    private String remark;

    /**
     * 签到礼物列表 和　可以领取的 奖励列表
     */
    private List<RewardListBean> rewardList;

    /**
     * continueDay is a string, matching the quoted value in the sample payload, so callers must
     * parse it before doing day arithmetic.
     */
    public String getContinueDay() {
        return continueDay;
    }

    /**
     * isok is an int flag, not a boolean, and stays 0 when it is never set.
     */
    public int getIsok() {
        return isok;
    }

    public String getRemark() {
        return remark;
    }

    public List<RewardListBean> getRewardList() {
        return rewardList;
    }

    public void setContinueDay(String continueDay) {
        this.continueDay = continueDay;
    }

    public void setIsok(int isok) {
        this.isok = isok;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRewardList(List<RewardListBean> rewardList) {
        this.rewardList = rewardList;
    }

}
