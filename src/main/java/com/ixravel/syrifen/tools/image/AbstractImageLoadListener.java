/*
 * Abstract base over NullImageListener, so subclasses override only the callbacks they need.
 */
package com.ixravel.syrifen.tools.image;

public abstract class AbstractImageLoadListener extends NullImageListener {}
