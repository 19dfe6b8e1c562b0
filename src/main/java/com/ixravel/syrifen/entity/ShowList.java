package com.ixravel.syrifen.entity;

public class ShowList {
    /**
     * id : 3
     * showName : 初级香炉
     * showPrice : 3000
     */

    public String id;
    public String showName;
    /**
     * showPrice is a String, as in the sample; parse it before doing arithmetic.
     */
    public String showPrice;
}
