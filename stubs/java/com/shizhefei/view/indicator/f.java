// Replacement of the shizhefei indicator library (not served here), under the one-letter name the app uses for
// the Indicator interface.
package com.shizhefei.view.indicator;

public interface f extends Indicator {
}
