package com.ixravel.syrifen.entity;

/**
 * 私聊 发言间隔
 */
public class SayInterval {
    /**
     * A float, so fractional intervals are kept.
     */
    public float seconds;// 当前间隔 秒数
    public int vipLevel;// VIP等级
    public int words; // 2 字数
    public int richerLevel; // 1 富豪等级
    public int guardLevel;//守护等级
}
