package com.bridanix.beta.weathermaps;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
