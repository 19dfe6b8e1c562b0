/*
 * Holds one push message as public Serializable strings, with no logic.
 */
package com.ixravel.syrifen.entity;

import java.io.Serializable;

public class PushMsg implements Serializable
{
    public String action;// 跳转
    public String content;// 文本内容
    public String time;// 时间
    public String uid;// 用户
}
