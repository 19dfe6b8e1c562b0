/*
 * An empty class with no fields and no methods.
 */
package com.ixravel.syrifen.adapter;

class EmptyHolder2 {}
