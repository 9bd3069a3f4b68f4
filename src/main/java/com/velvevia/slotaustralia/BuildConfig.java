package com.velvevia.slotaustralia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
