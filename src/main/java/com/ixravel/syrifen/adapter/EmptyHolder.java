/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixravel.syrifen.adapter;

class EmptyHolder {
}
