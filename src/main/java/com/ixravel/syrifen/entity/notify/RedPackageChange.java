package com.ixravel.syrifen.entity.notify;

/**
 * Payload of the redPackageChange notify. Only its arrival counts (GiftController lowers the
 * red packet count); no field of it is read.
 */
public class RedPackageChange {
}
