// Replacement of the shizhefei indicator library (not served here), under the one-letter name the app uses for
// the scroll bar's gravity (the spelling of the constant is the app's).
package com.shizhefei.view.indicator.a;

public enum d {
    /** Fills the selected tab, behind its text. */
    CENTENT_BACKGROUND
}
