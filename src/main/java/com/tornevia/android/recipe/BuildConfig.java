package com.tornevia.android.recipe;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.tornevia.android.recipe";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.0.0";
}
