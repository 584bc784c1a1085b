package com.belvarex.flappydragon;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
