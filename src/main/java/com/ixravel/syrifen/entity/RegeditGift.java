package com.ixravel.syrifen.entity;

/**
 * 注册礼包
 */
public class RegeditGift {
    /*"num": "礼物数量",
    "cash": "可体现金额",
    "name": "礼物名称",
    "validity": "有效期",
    "configName": "礼物图标的相对路径",
    "type": 3,//类型 0 现金 1:金币 2：经验    2:  成长勋章 3：道具*/
    public String img;
    public int num;
    public int cash;
    public long validity;
    /**
     * Type codes follow the sample above: 0 cash, 1 coin, 2 experience or medal, 3 prop.
     */
    public int type;
    public String typeName;

    public String name;
    public String configName;
}
