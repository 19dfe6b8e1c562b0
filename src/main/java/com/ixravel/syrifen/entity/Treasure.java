package com.ixravel.syrifen.entity;

import java.io.Serializable;

/**
 * 宝藏 (首页大夺宝需要使用)
 */
public class Treasure implements Serializable {
    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public Treasure() {
    }

    /**
     * times : 0
     * imgs : string
     * totalNums : 0
     * winnerBetNums : 0
     * type : 0
     * myBetNum : 0
     * nickName : string
     * name : string
     * leftNums : 0
     * openTime : string
     * uid : string
     * id : string
     * price : 0
     * img : string
     * rewardId : 0
     * hasBetNums : 0
     */

    public String times;
    public String id;

    public String name;
    public double price;
    public String img;

    /**
     * 中奖人
     */
    public String nickName;
    /**
     * 中奖人id
     */
    public String uid;
    public String openTime;
    /**
     * type    	购买类型 0 人次，1，官方
     */
    public int type;
    /**
     * totalNums		官方购买时为0
     */
    public int totalNums;
    /**
     * 我投注数量
     */
    public int myBetNum;
    /**
     * 已投注数量
     */
    public int hasBetNums;
    /**
     * winnerBetNums 中奖人投注数量
     */
    public int winnerBetNums;
    /**
     * leftNums 中奖人剩余数量	（不同下注类型，剩余数量计算不同）
     1、人次场。
     为 总人次（百分比传化过来的）- 已下注的数量 。
     2、连夺场
     为 1 最小数量是1
     */
    public int leftNums;


    /**
     * Takes totalNums and type first, not in field order. The trailing four ints (myBetNum,
     * hasBetNums, leftNums, winnerBetNums) share a type, so swapping them still compiles.
     */
    public Treasure(int totalNums, int type, String times, String id, String name, double price, String img, String nickName, String uid, String openTime, int myBetNum, int hasBetNums, int leftNums, int winnerBetNums) {

        this.totalNums = totalNums;
        this.type = type;
        this.times = times;
        this.id = id;
        this.name = name;
        this.price = price;
        this.img = img;
        this.nickName = nickName;
        this.uid = uid;
        this.openTime = openTime;
        this.myBetNum = myBetNum;
        this.hasBetNums = hasBetNums;
        this.leftNums = leftNums;
        this.winnerBetNums = winnerBetNums;
    }
}
