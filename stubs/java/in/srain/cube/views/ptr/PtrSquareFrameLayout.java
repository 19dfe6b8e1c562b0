// Replacement of PtrSquareFrameLayout (not in ultra-ptr 1.0.11, which is served): the pull-to-refresh frame of
// the square list, a PtrFrameLayout with the library's classic header (arrow, text, last-update time).
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrSquareFrameLayout extends PtrClassicFrameLayout {
    public PtrSquareFrameLayout(Context context) {
        super(context);
    }

    public PtrSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrSquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
