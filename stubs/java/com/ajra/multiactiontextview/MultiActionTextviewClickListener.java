// Replacement of the multiactiontextview library (not served here): hears a click on a range, under the real
// names.
package com.ajra.multiactiontextview;

public interface MultiActionTextviewClickListener extends e {
    void onTextClick(InputObject clicked);

    @Override
    default void a(a clicked) {
        onTextClick((InputObject) clicked);
    }
}
