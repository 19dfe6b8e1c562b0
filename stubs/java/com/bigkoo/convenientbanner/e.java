// Replacement of the convenientbanner library (not served here), under the one-letter name the app uses:
// makes a new holder (a d) for each banner page.
package com.bigkoo.convenientbanner;

public interface e {
    Object a();
}
