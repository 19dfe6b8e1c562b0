/*
 * Holds one prize listing as plain public fields with no logic. It is Serializable so it can
 * travel between Android components, so every field type must also be serializable.
 */
package com.ixravel.syrifen.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一元夺宝
 */
public class OneHighInfo implements Serializable
{
    public String name;
    public String id;
    public String img;

    public double totalNums;
    public int type;
    public String times;
    public String uid;
    public String openTime;

    public double price;
    public String description;
    public int perPoint;
    public int perCash;

    public List<String> imgs;
    public int status;
}
