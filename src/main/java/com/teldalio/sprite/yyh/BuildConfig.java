package com.teldalio.sprite.yyh;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
