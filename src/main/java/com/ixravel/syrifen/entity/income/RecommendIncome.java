/*
 * Plain holder for one recommendation income record: a creation time, the money, proportion and
 * total amounts, and the nickname and uid involved, set and read through accessors with no logic.
 */
package com.ixravel.syrifen.entity.income;

public class RecommendIncome {

    /**
     * The only numeric field; the amounts and proportion stay strings, so callers parse them
     * before any arithmetic.
     */
    private long createTime;
    private String money;
    private String nickName;
    private String proportion;
    private String total;
    private String uid;

    public long getCreateTime() {
        return createTime;
    }

    public String getMoney() {
        return money;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProportion() {
        return proportion;
    }

    public String getTotal() {
        return total;
    }

    public String getUid() {
        return uid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
