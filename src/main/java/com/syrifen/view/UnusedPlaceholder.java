/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.syrifen.view;

class UnusedPlaceholder {
}
