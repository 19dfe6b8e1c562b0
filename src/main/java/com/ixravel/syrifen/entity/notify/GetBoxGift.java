/*
 * Holds one box-gift pickup notice: the user's level info, a username, content text and the gift
 * received, described by the nested Gift class.
 */
package com.ixravel.syrifen.entity.notify;

import com.ixravel.syrifen.entity.UserLevelInfo;

public class GetBoxGift {

    private UserLevelInfo levelInfo;
    private String username;
    /**
     * Inside this class the simple name Gift means the nested GetBoxGift.Gift, not the package's
     * top-level Gift class.
     */
    private Gift gift;
    private String content;

    public UserLevelInfo getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(UserLevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A lighter gift record with a config name, id, name and count; all four are strings, so
     * giftNum must be parsed before it can be used as a number.
     */
    public static class Gift {

        private String configName;
        private String giftId;
        private String giftName;
        private String giftNum;

        public String getConfigName() {
            return configName;
        }

        public void setConfigName(String configName) {
            this.configName = configName;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(String giftNum) {
            this.giftNum = giftNum;
        }
    }
}
