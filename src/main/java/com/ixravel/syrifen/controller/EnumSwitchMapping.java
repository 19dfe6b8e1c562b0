/*
 * Lookup tables that turn Controltype and RoomMessageEvent constants into fixed case numbers, 1 to
 * 10 and 1 to 7, indexed by each constant's ordinal so code can branch on a number that does not
 * change if the enum is reordered. Both arrays are sized from values(), so every ordinal has a
 * slot and constants not listed keep 0. Each assignment sits in its own try so that one constant
 * missing at run time leaves its slot at 0 without stopping the remaining assignments.
 */
package com.ixravel.syrifen.controller;

import com.ixravel.syrifen.entity.notify.Controltype;
import com.ixravel.syrifen.events.RoomMessageEvent;

class EnumSwitchMapping {
    /**
     * Example: if subbroadcast has ordinal 4, slot 4 holds 1, whatever position it takes in the
     * enum.
     */
    static final int[] $SwitchMap$com$xhb$syrifen$entity$notify$Controltype = new int[Controltype.values().length];
    /**
     * Not initialized at its declaration; the static block allocates it after filling the
     * Controltype table, when the class is first initialized.
     */
    static final int[] $SwitchMap$com$xhb$syrifen$events$RoomMessageEvent;

    static {
        // NoSuchFieldError is raised if the named constant no longer exists in the enum at run
        // time; the empty catch keeps that slot at 0, which matches no case.
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.subbroadcast.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.fly.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.bettingResult.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.luckyGift.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.follow.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.richerLevel.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.worldbroadcast.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.anchorLevelAllRoom.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.richerLevelAllRoom.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.sysAnnouncement.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        // Sized to the number of RoomMessageEvent constants, so an index from any constant's
        // ordinal is in range.
        $SwitchMap$com$xhb$syrifen$events$RoomMessageEvent = new int[RoomMessageEvent.values().length];
        try {
            $SwitchMap$com$xhb$syrifen$events$RoomMessageEvent[RoomMessageEvent.onChatMsg.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$events$RoomMessageEvent[RoomMessageEvent.onRicherLevelUp.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$events$RoomMessageEvent[RoomMessageEvent.onGiftMsg.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$events$RoomMessageEvent[RoomMessageEvent.onFreeGift.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // onTipMsg gets case number 5; it is the event type ChatMessageHandler attaches to tip
            // entries.
            $SwitchMap$com$xhb$syrifen$events$RoomMessageEvent[RoomMessageEvent.onTipMsg.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$events$RoomMessageEvent[RoomMessageEvent.onEnter.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xhb$syrifen$events$RoomMessageEvent[RoomMessageEvent.onManageAction.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
