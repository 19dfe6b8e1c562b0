/*
 * Declares an empty class with no fields or methods.
 */
package com.ixravel.syrifen.view;

public class LittleSicboBetView {
}
