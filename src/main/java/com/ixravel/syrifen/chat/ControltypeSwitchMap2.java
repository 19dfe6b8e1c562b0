/*
 * Maps each Controltype constant, by its ordinal, to a case number from 1 to 6 so that a switch
 * can branch on a plain int; constants not listed keep the array default of 0. The array is filled
 * once, in the static initializer, before any lookup can read it.
 */
package com.ixravel.syrifen.chat;

import com.ixravel.syrifen.entity.notify.Controltype;

/*
 * Controltype 到 switch 分支序号的映射
 */
class ControltypeSwitchMap2 {
    static final int[] $SwitchMap$com$xhb$syrifen$entity$notify$Controltype = new int[Controltype.values().length];

    static {
        // Each assignment has its own NoSuchFieldError catch, so a constant missing from the
        // loaded Controltype leaves its slot at 0 while the remaining entries are still filled.
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.gift.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.redPackageChange.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.worldbroadcast.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.guard.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.richerLevel.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xhb$syrifen$entity$notify$Controltype[Controltype.getgift.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
