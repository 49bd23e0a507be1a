package com.taldatec.szrad.dl;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
