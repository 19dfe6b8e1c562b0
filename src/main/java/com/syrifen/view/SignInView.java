/*
 * A plain View whose onDraw does nothing, so it shows only what the base View draws, such as its
 * background, at the size given in XML.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SignInView extends View
{
    public SignInView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SignInView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
    }
}
