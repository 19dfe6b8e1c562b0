package com.ixravel.syrifen.entity;

/**
 * 道具
 */
public class Prop {
    /*"id": "帐户ID",
    "itemId":"2",
    "itemExpireTime":"102353453",
    "isSignBadge":"0",//道具标记  1显示  0不显示
    "name": "拉风的道具",
    "description":"道具描述",
    "itemCount":"100",
    "configName":"itemBadge248.png"*/
    public String id;
    /**
     * itemId and isSignBadge are ints, while the sample above shows them as quoted strings.
     */
    public int itemId;
    public String itemExpireTime;
    public int isSignBadge;// 道具标记  1显示  0不显示
    public String name;
    public String description;
    public String itemCount;
    public String configName;
}
