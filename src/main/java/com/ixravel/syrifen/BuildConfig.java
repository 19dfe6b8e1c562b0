package com.ixravel.syrifen;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
