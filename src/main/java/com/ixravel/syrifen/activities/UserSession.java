package com.ixravel.syrifen.activities;

import java.util.List;

// The goodsInfo of a treasure's detail; field names are the JSON keys read by Gson (as in BettingRecord)
public class UserSession {
    // more images of the goods
    public List<String> a;
    // round number shown as the period
    public String b;
    // goods name
    public String c;
    // text after the name
    public String d;
    // main image
    public String f;
    public String id;
    // round the bets go to
    public String times;
    // price of one entry in points
    public long pointPrice;
    // price of one entry in coins
    public long coinPrice;
}
