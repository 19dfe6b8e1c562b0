package com.ixravel.syrifen.entity;

/**
 * 封号  踢人
 */
public class PomeloNotify {
    /** 封号：2   踢人：4 */
    public String controltype;
}
