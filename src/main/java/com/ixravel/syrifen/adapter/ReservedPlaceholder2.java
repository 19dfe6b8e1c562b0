/*
 * Declares an empty package-private class that holds no state or logic.
 */
package com.ixravel.syrifen.adapter;

class ReservedPlaceholder2 {
}
