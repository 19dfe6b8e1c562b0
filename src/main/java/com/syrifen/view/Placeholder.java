/*
 * Declares an empty package-private class with no members.
 */
package com.syrifen.view;

class Placeholder {
}
