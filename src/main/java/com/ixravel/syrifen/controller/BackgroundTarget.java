package com.ixravel.syrifen.controller;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

class BackgroundTarget
        extends com.bumptech.glide.g.b.l<LinearLayout, com.bumptech.glide.d.d.b.b> {
    final ChatController controller;

    BackgroundTarget(ChatController parent, LinearLayout layout) {
        super(layout);
        this.controller = parent;
    }

    @Override
    public void a(com.bumptech.glide.d.d.b.b resource, com.bumptech.glide.g.a.d transition) {
        // Applies the loaded resource as the layout's background.
        this.a.setBackground(resource);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        // Uses the error drawable as the background instead.
        this.a.setBackground(errorDrawable);
    }
}
