// Replacement of the multiactiontextview library (not served here), under the one-letter name the app uses for
// MultiActionTextviewClickListener: hears a click on a range.
package com.ajra.multiactiontextview;

public interface e {
    /** onTextClick: the range clicked. */
    void a(a clicked);
}
