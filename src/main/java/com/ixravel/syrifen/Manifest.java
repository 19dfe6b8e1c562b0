/*
 * Holds one string constant inside a nested permission class.
 */
package com.ixravel.syrifen;

public final class Manifest { 
    public static final class permission {
        public static final String syrifen="getui.permission.GetuiService.com.xhb.syrifen";
    } 
}
