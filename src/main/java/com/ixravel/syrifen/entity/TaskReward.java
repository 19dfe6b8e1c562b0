package com.ixravel.syrifen.entity;

/**
 * 每日任务奖励
 */
public class TaskReward {
    /*"taskCash": "4",
    "taskCoin": "4",
    "taskExp": "4",
    "taskPoints": "4",
    "num": "1",
    "name": "newger1",//任务名称
    "status": "0",//任务状态(0/未完成 1/可领取 2/已领取)
    "configName":"任务图标的相对路径"*/
    public int taskCash;
    /**
     * Rewards are ints here, though the sample above shows them as quoted strings.
     */
    public int taskCoin;
    public int taskExp;
    public int taskPoints;
    public String configName;
    public int num;
    public String name;
    public int status;// 任务状态(0/未完成 1/可领取 2/已领取)
}
