package com.cyterel.apktransfer;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
