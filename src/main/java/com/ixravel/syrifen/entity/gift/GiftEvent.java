/*
 * Pairs a GiftEventType tag with an untyped payload, so one message shape carries every
 * gift-related event and the receiver decides how to read data from the type.
 */
package com.ixravel.syrifen.entity.gift;

public class GiftEvent {
    private GiftEventType type;
    /**
     * Typed only as Object, so the compiler never checks that the payload matches type; consumers
     * cast it according to the tag.
     */
    private Object data;

    /**
     * Leaves both type and data null until the setters fill them.
     */
    public GiftEvent() {
    }

    public GiftEvent(GiftEventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public GiftEventType getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setType(GiftEventType type) {
        this.type = type;
    }

    public enum GiftEventType {
        SHOPGIFTLIST,                //获取礼物列表
        BASEDATAINIT,
        UPDATAUSERINFO,
        SHOWGIFT,
        SENDGIFT,
        SENDSTAR,
        COMBOSTATUSCHANGE,
        COMBOCOUNTDOWN,
        CURRENTGIFTCHANGE,
        FREEGIFTCHANGE,
        REDPACKETCHANGE,
        TOAST,
        TIPDIALOG,
        BIGGIFTTIP,                //大礼物提醒框
        GETBOXGIFT,
        REFRESHBAG                 //刷新礼物包裹

    }
}
