// Replacement of the convenientbanner library (not served here), under the one-letter name the app uses: the
// holder of one banner page (makes the page's view, then binds an item to it).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;

public interface d<T> {
    /** Makes the page's view. */
    View a(Context context);

    /** Shows the item at the position in the view made by a(Context). */
    void a(Context context, int position, T data);
}
