/*
 * Holds a user's level standing in three parallel tracks named anchor, fans and richer, each with
 * an experience value, a current level, Higher and Lower values and a next level, plus next-name
 * and vip fields. Every field is a String, so any numeric comparison or progress arithmetic must
 * parse the values first, and nothing here checks them. Values go in through setters and come back
 * unchanged through getters, and implementing Serializable lets a whole instance travel through
 * Java serialization.
 */
package com.ixravel.syrifen.entity;

import java.io.Serializable;

public class UserLevelInfo implements Serializable {

    /**
     * The anchor group keeps experience, current level and the Higher and Lower values exactly as
     * received, with no check that the level lies between Lower and Higher.
     */
    private String anchorExp;
    private String anchorLevel;
    private String anchorLevelHigher;
    private String anchorLevelLower;
    private String fansExp;
    private String fansLevel;
    private String fansLevelHigher;
    private String fansLevelLower;
    /**
     * The next-level and next-name fields stand apart from the current-level groups, and nothing
     * here ties nextAnchorLevel to anchorLevel.
     */
    private String nextAnchorLevel;
    private String nextAnchorName;
    private String nextFansName;
    private String nextRicherLevel;
    private String nextRicherName;
    /**
     * Spelled with a lower-case f, and the accessors follow it (getNextfansLevel,
     * setNextfansLevel), so any mapping based on bean names must use this exact spelling.
     */
    private String nextfansLevel;
    /**
     * Same four-part shape as the anchor and fans groups above.
     */
    private String richerExp;
    private String richerLevel;
    private String richerLevelHigher;
    private String richerLevelLower;
    private String vipExp;
    private String vipLevel;

    public String getAnchorExp() {
        return anchorExp;
    }

    public String getAnchorLevel() {
        return anchorLevel;
    }

    public String getAnchorLevelHigher() {
        return anchorLevelHigher;
    }

    public String getAnchorLevelLower() {
        return anchorLevelLower;
    }

    public String getFansExp() {
        return fansExp;
    }

    public String getFansLevel() {
        return fansLevel;
    }

    public String getFansLevelHigher() {
        return fansLevelHigher;
    }

    public String getFansLevelLower() {
        return fansLevelLower;
    }

    public String getNextAnchorLevel() {
        return nextAnchorLevel;
    }

    public String getNextRicherLevel() {
        return nextRicherLevel;
    }

    public String getNextfansLevel() {
        return nextfansLevel;
    }

    public String getRicherExp() {
        return richerExp;
    }

    public String getRicherLevel() {
        return richerLevel;
    }

    public String getRicherLevelHigher() {
        return richerLevelHigher;
    }

    public String getRicherLevelLower() {
        return richerLevelLower;
    }

    public void setAnchorExp(String anchorExp) {
        this.anchorExp = anchorExp;
    }

    public void setAnchorLevel(String anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setAnchorLevelHigher(String anchorLevelHigher) {
        this.anchorLevelHigher = anchorLevelHigher;
    }

    public void setAnchorLevelLower(String anchorLevelLower) {
        this.anchorLevelLower = anchorLevelLower;
    }

    public void setFansExp(String fansExp) {
        this.fansExp = fansExp;
    }

    public void setFansLevel(String fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setFansLevelHigher(String fansLevelHigher) {
        this.fansLevelHigher = fansLevelHigher;
    }

    public void setFansLevelLower(String fansLevelLower) {
        this.fansLevelLower = fansLevelLower;
    }

    public void setNextAnchorLevel(String nextAnchorLevel) {
        this.nextAnchorLevel = nextAnchorLevel;
    }

    public void setNextRicherLevel(String nextRicherLevel) {
        this.nextRicherLevel = nextRicherLevel;
    }

    public void setNextfansLevel(String nextfansLevel) {
        this.nextfansLevel = nextfansLevel;
    }

    public void setRicherExp(String richerExp) {
        this.richerExp = richerExp;
    }

    public void setRicherLevel(String richerLevel) {
        this.richerLevel = richerLevel;
    }

    public void setRicherLevelHigher(String richerLevelHigher) {
        this.richerLevelHigher = richerLevelHigher;
    }

    public void setRicherLevelLower(String richerLevelLower) {
        this.richerLevelLower = richerLevelLower;
    }
}
