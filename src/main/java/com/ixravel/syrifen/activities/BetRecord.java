/*
 * Gson maps each one-letter key of a bet history entry onto a named field; amount is parsed as a
 * long and the other fields as strings.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.annotations.SerializedName;

// JSON keys of the bet history entries
class BetRecord {
    @SerializedName("d")
    public String revealTime;
    @SerializedName("b")
    public String nickname;
    @SerializedName("a")
    public String period;
    @SerializedName("c")
    public String source;
    @SerializedName("f")
    public String avatarUrl;
    @SerializedName("e")
    public long amount;
}
