package com.example.testsocket;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
