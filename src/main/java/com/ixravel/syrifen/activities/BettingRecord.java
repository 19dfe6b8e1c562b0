package com.ixravel.syrifen.activities;

// field names are the JSON keys read by Gson
class BettingRecord {
    // nick name
    public String a;
    // number of bets
    public int b;
    // avatar path
    public String c;
    // extra info text
    public String d;
}
