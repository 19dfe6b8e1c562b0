/*
 * Declares an interface with no methods or constants.
 */
package com.ixravel.syrifen.adapter;

public interface AdapterListener {
}
