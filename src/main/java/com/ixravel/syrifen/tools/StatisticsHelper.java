package com.ixravel.syrifen.tools;

/**
 * Held by SignatureActivity; the screen records nothing through it yet.
 */
public class StatisticsHelper {
}
