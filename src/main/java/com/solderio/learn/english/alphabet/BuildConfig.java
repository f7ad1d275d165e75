package com.solderio.learn.english.alphabet;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
