package com.syrifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SignInView extends View
{
    public SignInView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public SignInView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * Draws nothing of its own. Only the background and the size from layout appear.
     */
    @Override
    protected void onDraw(Canvas paramCanvas)
    {
    }
}
